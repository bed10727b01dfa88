/*
 * Creates Retrofit implementations of the Employee API. getInstance lazily builds one shared
 * instance. That instance has a single OkHttp client, which logs headers and sets a Bearer header
 * from the token in UserInfoSPManager on each request. It also stores the token from any logged
 * Authorization header back into UserInfoSPManager. The overload taking an UploadListener builds a
 * new client and Retrofit on every call, with upload progress and the same Bearer header but with
 * no logging and no token capture.
 */
package com.velrezo.user.api;

import com.orhanobut.logger.Logger;
import com.velrezo.common.api.LenientGsonConverterFactory;
import com.velrezo.common.api.UpLoadProgressInterceptor;
import com.velrezo.common.api.UploadListener;
import com.velrezo.common.network.HttpsTrustManager;
import com.velrezo.common.network.MySSLSocketFactory;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.sp.UserInfoSPManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitUtils {
    private Retrofit flowerRe;
    public static final String BASEURLDEBUG = "https://api.health-app.example";
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance; the second null check inside the lock stops two racing first calls from both
     * creating one.
     */
    private static volatile RetrofitUtils single;

    public static RetrofitUtils getInstance() {
        if (single == null) {
            synchronized (RetrofitUtils.class) {
                if (single == null) {
                    single = new RetrofitUtils();
                }
            }
        }
        return single;
    }

    public RetrofitUtils() {
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.HEADERS;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // The match ignores case and looks only at the start of the line. Logging sits
                // ahead of the header interceptor in the chain, so the outgoing request it logs
                // does not yet carry the added Authorization header; a match therefore comes from
                // the response, or from a header the call itself set.
                boolean isAuthHeader = message.regionMatches(true, 0, "Authorization:", 0, "Authorization:".length());
                // the token itself is never written to the log
                Logger.i("message: " + (isAuthHeader ? "Authorization: ***" : message));
                if (isAuthHeader) {
                    // store the token the server returns in its response header
                    UserInfoSPManager.getInstance().setToken(message.substring("Authorization:".length()).trim());
                }
            }
        });
        logging.setLevel(level);

        Interceptor addQueryParameterInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request originalRequest = chain.request();
                HttpUrl commonParamsUrl = originalRequest.url().newBuilder()
                        .build();
                Logger.i("token: " + (UserInfoSPManager.getInstance().getToken() == null ? "none" : "***"));
                // header() replaces any Authorization header already on the request instead of
                // adding a second one; the URL is rebuilt unchanged.
                Request request = originalRequest.newBuilder()
                        .header("Authorization", "Bearer " + UserInfoSPManager.getInstance().getToken())
                        .url(commonParamsUrl)
                        .build();
                return chain.proceed(request);
            }
        };
        // Interceptors run in the order added, so logging sees each request before the Bearer
        // header is set, and sees each response after the inner interceptor returns.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(addQueryParameterInterceptor)
                .sslSocketFactory(new MySSLSocketFactory(new HttpsTrustManager()), new HttpsTrustManager())
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();

        // Retrofit tries converter factories in the order added: the scalars one takes String and
        // primitive types, and any other type falls through to the Gson-based one.
        flowerRe = new Retrofit.Builder()
                .baseUrl(NetworkManager.baseUrl(BASEURLDEBUG))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(LenientGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

    /**
     * Each call makes a new proxy, but all of them share the one Retrofit and client built in the
     * constructor.
     */
    public Employee getFlowerApi() {
        return flowerRe.create(Employee.class);
    }

    /**
     * The listener is bound only to requests made through the returned proxy; this client sets no
     * connect timeout of its own, so OkHttp's default applies.
     */
    public Employee getFlowerApi(UploadListener listener) {
        UpLoadProgressInterceptor progressInterceptor = new UpLoadProgressInterceptor(listener);
        Interceptor addQueryParameterInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                HttpUrl commonParamsUrl = originalRequest.url().newBuilder()
                        .build();

                Request request = originalRequest.newBuilder()
                        .header("Authorization", "Bearer " + UserInfoSPManager.getInstance().getToken())
                        .url(commonParamsUrl)
                        .build();
                return chain.proceed(request);
            }
        };
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(progressInterceptor)
                .addInterceptor(addQueryParameterInterceptor)
                .sslSocketFactory(new MySSLSocketFactory(new HttpsTrustManager()), new HttpsTrustManager())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NetworkManager.baseUrl(RetrofitUtils.BASEURLDEBUG))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(LenientGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        return retrofit.create(Employee.class);
    }
}
