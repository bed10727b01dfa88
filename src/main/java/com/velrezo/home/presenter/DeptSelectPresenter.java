/*
 * Requests a hospital's department list through DeptSelectModel and gives the view only the first
 * element of the reply's data. Failure messages pass through unchanged.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.DeptSelectContract;
import com.velrezo.home.entity.DeptListEntity;
import com.velrezo.home.model.DeptSelectModel;

public class DeptSelectPresenter implements DeptSelectContract.Presenter {

    private DeptSelectContract.View mView;
    private DeptSelectModel deptSelectModel;

    public DeptSelectPresenter(DeptSelectContract.View mView) {
        this.mView = mView;
        deptSelectModel = new DeptSelectModel(this);
    }

    @Override
    public void getDeptlist(int hospitalId) {
        deptSelectModel.getDeptlist(hospitalId);
    }

    @Override
    public void getDeptlistSuccess(DeptListEntity deptListEntity) {
        // A null reply, null data or an empty list sends nothing to the view, neither success nor
        // fail.
        if (deptListEntity != null && deptListEntity.getData() != null) {
            if (deptListEntity != null && deptListEntity.getData() != null && deptListEntity.getData().size() > 0) {
                // Only element 0 is delivered; any further entries are dropped.
                mView.getDeptlistSuccess(deptListEntity.getData().get(0));
            }
        }
    }

    @Override
    public void getDeptlistFail(String errMsg) {
        mView.getDeptlistFail(errMsg);
    }
}
