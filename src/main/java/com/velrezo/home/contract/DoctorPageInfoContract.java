/*
 * Declares roles for a doctor page. It loads the page's data by doctorId, and it sets and queries
 * a status keyed by a userId and doctorId pair. Each of the three calls has its own Success and
 * Fail pair on both the Presenter and the View. The Model's result goes through the Presenter to
 * the View with the same type.
 */
package com.velrezo.home.contract;

import com.velrezo.common.entity.BaseEntity;
import com.velrezo.home.entity.DoctorPageInfoBean;
import com.velrezo.home.entity.SourceTipLightEntity;

public interface DoctorPageInfoContract {
    interface View{
        /**
         * The DoctorPageInfoBean from the Model arrives here with no change of type.
         */
        void getDoctorPageInfoSuccess(DoctorPageInfoBean entity);
        void getDoctorPageInfoFail(String msg);
        void setSourceStatusSuccess(BaseEntity entity);
        void setSourceStatusFail(String msg);
        void querySourceStatusSuccess(SourceTipLightEntity entity);
        void querySourceStatusFail(String msg);
    }
    interface Model{
        void getDoctorPageInfo(int doctorId);
        /**
         * The same userId and doctorId pair identifies the status in both calls. Setting replies
         * only with a BaseEntity, so the current value comes from querySourceStatus as a
         * SourceTipLightEntity.
         */
        void setSourceStatus(int userId, int doctorId, int status);
        void querySourceStatus(int userId, int doctorId);
    }
    interface Presenter{
        void getDoctorPageInfo(int doctorId);
        void getDoctorPageInfoSuccess(DoctorPageInfoBean entity);
        void getDoctorPageInfoFail(String msg);

        void setSourceStatus(int userId, int doctorId, int status);
        void setSourceStatusSuccess(BaseEntity entity);
        void setSourceStatusFail(String msg);

        void querySourceStatus(int userId, int doctorId);
        void querySourceStatusSuccess(SourceTipLightEntity entity);
        void querySourceStatusFail(String msg);
    }
}
