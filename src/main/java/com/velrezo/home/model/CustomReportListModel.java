/*
 * Requests one page of a user's custom reports and hands the result or error message to the
 * presenter supplied at construction. The request is enqueued, so getCustomReportList returns at
 * once and the outcome arrives later through a presenter method.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.CustomReportListContract;
import com.velrezo.home.entity.CustomReportEntity;
import com.velrezo.home.presenter.CustomReportListPresenter;

public class CustomReportListModel implements CustomReportListContract.Model {
    /**
     * Held for the callbacks below; both the success and the failure path are routed to this
     * presenter.
     */
    private CustomReportListPresenter presenter;

    public CustomReportListModel(CustomReportListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * page and pageSize pass through with no bounds check. Whether numbering starts at 0 or
     * 1 is up to the caller and the server.
     */
    @Override
    public void getCustomReportList(int userId, int page, int pageSize) {
        RetrofitUtils.getInstance().getFlowerApi().getCustomReportList(userId, page, pageSize)
                .enqueue(new MyCallback<CustomReportEntity>() {
                    @Override
                    public void onSuccessful(CustomReportEntity customReportEntity) {
                        // The entity is passed on as received; this model neither stores nor
                        // inspects it.
                        presenter.getCustomReportListSuccess(customReportEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        presenter.getCustomReportListFail(msg);
                    }
                });
    }
}
