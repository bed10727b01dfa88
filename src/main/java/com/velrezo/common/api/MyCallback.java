/*
 * Wraps Retrofit's callback so that subclasses see only two outcomes: onSuccessful with the body,
 * or onError with a message. onResponse accepts HTTP 200 when the body's BaseEntity code is also
 * 200. Other HTTP codes and transport failures in onFailure go through onFail, which builds a
 * message and calls onError.
 */
package com.velrezo.common.api;

import com.google.gson.Gson;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyCallback<T> implements Callback<T> {
    private String TAG = getClass().getSimpleName();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if(200 == response.code()) {
            if(response.body() == null) {
                onError("数据解析错误,请稍后重试");
                return;
            }
            try {
                // The body type must extend BaseEntity. Otherwise the cast throws, the catch only
                // logs, and neither onSuccessful nor onError runs.
                BaseEntity body = (BaseEntity) response.body();
                if(body != null) {
                    if(body.getCode() == 200) {//仅用于请求成功且返回Code为200时
                        onSuccessful(response.body());
                    }else{
                        // HTTP 200 with a business code other than 200, for example 401, passes
                        // the server's msg straight through, and that msg may be null.
                        onError(body.getMsg());
                    }
                }else{
                    onFail(call, null, response);
                }
            } catch (Exception e) {
                Logging.e(TAG,"ErrorEntity解析错误:" + e.getMessage());
            }

        }else{
            onFail(call, null, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail(call, t, null);
    }

    protected void onFail(Call<T> call, Throwable t, Response<T> response) {
        String failMsg = "网络异常,请稍后重试";
        if(null != response) {
            Logging.e(TAG,"RESPONSE code is " + response.code() + ": " + response.raw().toString());
            if(null != response.errorBody()) {
                BaseEntity baseEntity = null;
                try {
                    // Once the error body parses as BaseEntity, the default message is cleared. If
                    // the parsed msg is null, the message stays empty, so onError receives "".
                    baseEntity = new Gson().fromJson(response.errorBody().string(), BaseEntity.class);
                    failMsg = "";
                } catch (Exception e) {
                    Logging.e(TAG,"ErrorEntity解析错误:" + e.getMessage());
                    failMsg = "数据解析错误,请稍后重试";
                }

                if(baseEntity != null && baseEntity.getMsg() != null) {
                    failMsg = baseEntity.getMsg();
                }
            }
        }
        onError(failMsg);
    }

    /**
     * 请求成功并且后台返回成功状态码为200时
     */
    public abstract void onSuccessful(T response);

    public abstract void onError(String msg);
}
