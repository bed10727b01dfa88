/*
 * Declares roles for a paged list of doctor evaluations, passed from the Model through the
 * Presenter to the View.
 */
package com.velrezo.home.contract;

import com.velrezo.home.entity.DoctorEvalutionBean;
import com.velrezo.home.entity.DoctorEvalutionList;

import java.util.List;

public interface DoctorEvaluationLabelContract {
    interface View{
        void getEvalutionSuccess(List<DoctorEvalutionBean> doctorEvalutionBeanList);
        void getEvalutionFail(String msg);
    }

    interface Model{
        void getEvaluation(int doctorId, int currentPage, int pageSize);
    }

    interface Presenter{
        /**
         * Takes a load type and doctorId. The Model also needs currentPage and pageSize, which the
         * Presenter must supply.
         */
        void getEvaluation(int loadType, int doctorId);
        void getEvalutionSuccess(DoctorEvalutionList doctorEvalutionList);
        void getEvalutionFail(String msg);
    }
}
