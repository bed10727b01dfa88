/*
 * Asks the API for one custom report by integer id. It enqueues the request and sends the result
 * or the error message to the stored presenter.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.CustomReportDetailContract;
import com.velrezo.home.entity.CustomReportDetailEntity;
import com.velrezo.home.presenter.CustomReportDetailPresenter;

public class CustomReportDetailModel implements CustomReportDetailContract.Model {
    /**
     * Set once in the constructor and called from both callback branches.
     */
    private CustomReportDetailPresenter presenter;

    public CustomReportDetailModel(CustomReportDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getCustomReportDetail(int id) {
        // The id is forwarded without a range check, so zero or a negative id reaches the API as
        // is.
        RetrofitUtils.getInstance().getFlowerApi().getCustomReportDetail(id)
                .enqueue(new MyCallback<CustomReportDetailEntity>() {
                    @Override
                    public void onSuccessful(CustomReportDetailEntity customReportDetailEntity) {
                        presenter.getCustomReportDetailSuccess(customReportDetailEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        presenter.getCustomReportDetailFail(msg);
                    }
                });
    }
}
