/*
 * Asks the API for the department list of one hospital. It enqueues the request and passes the
 * list or the error text to the presenter.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.DeptSelectContract;
import com.velrezo.home.entity.DeptListEntity;
import com.velrezo.home.presenter.DeptSelectPresenter;

public class DeptSelectModel implements DeptSelectContract.Model {
    private DeptSelectPresenter deptSelectPresenter;

    public DeptSelectModel(DeptSelectPresenter deptSelectPresenter) {
        this.deptSelectPresenter = deptSelectPresenter;
    }

    @Override
    public void getDeptlist(int hospitalId) {
        // hospitalId is not checked, so any int, including zero, is sent to the API.
        RetrofitUtils.getInstance().getFlowerApi().getDeptList(hospitalId)
                .enqueue(new MyCallback<DeptListEntity>() {
                    @Override
                    public void onSuccessful(DeptListEntity deptListEntity) {
                        deptSelectPresenter.getDeptlistSuccess(deptListEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure the presenter gets only the message and no partial list.
                        deptSelectPresenter.getDeptlistFail(msg);
                    }
                });
    }
}
