/*
 * Fetches a paged list of evaluations for one doctor and relays the result to the presenter passed
 * to the constructor. The model keeps no page counter, so the caller tracks which page to ask for
 * next and how pages accumulate.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.DoctorEvaluationLabelContract;
import com.velrezo.home.entity.DoctorEvalutionList;
import com.velrezo.home.presenter.DoctorEvaluationLabelPresenter;

public class DoctorEvaluationLabelModel implements DoctorEvaluationLabelContract.Model {
    /**
     * Written only by the constructor; both callbacks below read it when the response arrives.
     */
    private DoctorEvaluationLabelPresenter mDoctorEvaluationLabelPresenter;

    public DoctorEvaluationLabelModel(DoctorEvaluationLabelPresenter mDoctorEvaluationLabelPresenter) {
        this.mDoctorEvaluationLabelPresenter = mDoctorEvaluationLabelPresenter;
    }

    /**
     * Requests one page of evaluations for doctorId. currentPage and pageSize are forwarded
     * unchecked, and the outcome goes to getEvalutionSuccess or getEvalutionFail.
     */
    @Override
    public void getEvaluation(int doctorId,int currentPage,int pageSize) {
        RetrofitUtils.getInstance().getFlowerApi().getDoctorEvaluationList(doctorId, currentPage,pageSize)
                .enqueue(new MyCallback<DoctorEvalutionList>() {
                             @Override
                             public void onSuccessful(DoctorEvalutionList InfoEntities) {
                                 // The whole DoctorEvalutionList is forwarded as received; any
                                 // merging of pages is left to the presenter.
                                 mDoctorEvaluationLabelPresenter.getEvalutionSuccess(InfoEntities);
                             }

                             @Override
                             public void onError(String msg) {
                                 mDoctorEvaluationLabelPresenter.getEvalutionFail(msg);
                             }
                         }
                );
    }
}
