/*
 * Loads one page of doctor advice for the user id stored in UserInfoSPManager and publishes the
 * page entity through the LiveData inherited from BaseViewModel. The caller sets pageNum and
 * isRefresh, then calls getDoctorAdviceList. The request runs on the io scheduler and its
 * callbacks run on the main thread, where pageNum may be stepped back. The subscription goes into
 * the inherited composite disposable.
 */
package com.velrezo.message.viewmodel;

import com.blankj.utilcode.util.ToastUtils;
import com.velrezo.common.network.ApiException;
import com.velrezo.common.network.CallException;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.viewmode.BaseViewModel;
import com.velrezo.message.api.Employee;
import com.velrezo.message.entity.DoctorAdviceEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Pages through the current user's doctor advice, pageSize items per request. When isRefresh is
 * false, an empty page or an error steps pageNum back by one so that page is requested again.
 */
public class DoctorAdviceViewModel extends BaseViewModel<DoctorAdviceEntity> {
    /**
     * The page index is sent to the server unchanged, and this class only ever decrements it.
     */
    public  int pageNum = 1;
    public final int pageSize = 10;
    public boolean isRefresh = true;

    public void getDoctorAdviceList() {
        int userId = UserInfoSPManager.getInstance().getUserId();
        getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class).getDoctorAdviceList(userId, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            if (response != null && response.isSuccess()) {
                                // Example: a load-more for page 3 that returns no records sets
                                // pageNum to 2, so the next load-more asks for page 3 again. The
                                // empty page is still published below.
                                if (response.getData().getRecords().size()<=0&&!isRefresh){
                                    pageNum--;
                                }
                                getLiveData().setValue(response.getData());
                            } else {
                                if (!isRefresh){
                                    pageNum--;
                                }
                                // A server-side failure shows the server's own message in a short
                                // toast.
                                ToastUtils.showShort(response.getMsg());
                            }

                        }, new CallException() {
                            @Override
                            public void onError(ApiException e) {
                                if (!isRefresh){
                                    pageNum --;
                                }
                                ToastUtils.showLong(e.getShowMessage());
                            }
                        })
        );
    }
}
