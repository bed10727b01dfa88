/*
 * Requests one page of measurement records for a meter type between two times and publishes the
 * returned list through the base class's LiveData. A server failure or call error shows a toast
 * with the message instead. The request runs on the io scheduler and is handled on the main
 * thread. Its disposable is added to the base class's composite disposable.
 */
package com.velrezo.home.viewmodel;

import androidx.databinding.ObservableBoolean;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.network.ApiException;
import com.velrezo.common.network.CallException;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.viewmode.BaseViewModel;
import com.velrezo.home.api.Employee;
import com.velrezo.home.entity.MeasureRecordEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BloodRecordListViewModel extends BaseViewModel<List<MeasureRecordEntity.DataBean>> {

    private static final String TAG = "BloodRecordListViewModel";

    /**
     * page stays 1 and perPage stays 10, and nothing here changes them, so every call asks for the
     * first ten records.
     */
    private int page = 1;
    private int perPage = 10;

    public final ObservableBoolean loadingVisible = new ObservableBoolean();

    public void getManageInfo(int meterType, String startTime, String endTime) {

        getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class)
                .getMeasureRecordNew(meterType, page, perPage, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // This is cleared on both the success and the error paths, but this method
                    // never sets it to true itself.
                    loadingVisible.set(false);
                    if (response.isSuccess()) {
                        // Each successful call replaces the previous list rather than appending to
                        // it.
                        getLiveData().setValue(response.getData());
                    } else {
                        ToastUtils.showShort(response.getMsg());
                    }
                    Logging.e(TAG, response.toString());
                }, new CallException() {
                    @Override
                    public void onError(ApiException ex) {
                        loadingVisible.set(false);
                        ToastUtils.showShort(ex.getErrMessage());
                    }
                }));
    }


}
