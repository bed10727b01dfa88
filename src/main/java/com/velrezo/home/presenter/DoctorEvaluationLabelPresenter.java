/*
 * Loads a doctor's evaluations page by page through DoctorEvaluationLabelModel and keeps the pages
 * merged in one list. getEvaluation records the load type and page before the request, and
 * getEvalutionSuccess reads them to choose between replacing and appending. A new call made before
 * the reply arrives therefore changes how that reply is handled.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.DoctorEvaluationLabelContract;
import com.velrezo.home.entity.DoctorEvalutionBean;
import com.velrezo.home.entity.DoctorEvalutionList;
import com.velrezo.home.model.DoctorEvaluationLabelModel;

import java.util.List;

public class DoctorEvaluationLabelPresenter implements DoctorEvaluationLabelContract.Presenter {

    private DoctorEvaluationLabelContract.View mView;

    private DoctorEvaluationLabelModel mDoctorEvaluationLabelModel;

    private int loadType = 1;
    private int page = 1;
    /**
     * The page size sent with every request.
     */
    private int perPage = 10;
    private List<DoctorEvalutionBean> mDoctorEvalutionBeans;

    public DoctorEvaluationLabelPresenter(DoctorEvaluationLabelContract.View mView) {
        this.mView = mView;
        mDoctorEvaluationLabelModel = new DoctorEvaluationLabelModel(this);
    }

    @Override
    public void getEvaluation(int loadType, int doctorId) {
        this.loadType = loadType;
        // A loadType of 0 restarts at page 1, and any other value advances the page: from page 1,
        // two load-more calls ask for pages 2 and then 3.
        if (loadType == 0) {
            page = 1;
        } else {
            page++;
        }
        mDoctorEvaluationLabelModel.getEvaluation(doctorId, page, perPage);
    }

    @Override
    public void getEvalutionSuccess(DoctorEvalutionList doctorEvalutionList) {
        if (doctorEvalutionList != null && doctorEvalutionList.getData() != null && doctorEvalutionList.getData().size() != 0) {
            if (loadType == 0) {
                // With load type 0 the list becomes the reply's list; any other type appends the
                // reply to the kept list.
                mDoctorEvalutionBeans = doctorEvalutionList.getData();
            } else {
                mDoctorEvalutionBeans.addAll(doctorEvalutionList.getData());
            }
            mView.getEvalutionSuccess(mDoctorEvalutionBeans);
        } else {
            // On an empty or missing page only loadType 1 rolls the page back, so the next
            // load-more asks for the same page again; the view gets a fail call with an empty
            // message.
            if (loadType == 1)
                page--;
            mView.getEvalutionFail("");
        }
    }

    @Override
    public void getEvalutionFail(String errMsg) {
        // A model failure is passed on and leaves the page as advanced.
        mView.getEvalutionFail(errMsg);
    }
}
