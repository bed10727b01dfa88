/*
 * Response body holding a list of case reports, each with its case number, patient and doctor
 * names, creation time and diagnosis, exposed only through getters.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

/**
 * One page of the user's case reports.
 */
public class CaseReportReviewEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Fields have no setters; each getter returns null when its field was never filled.
     */
    public static class DataBean {
        private String caseNum;
        private String patientName;
        private String doctorName;
        /** epoch milliseconds, as text */
        private String createTime;
        private String diagnose;

        public String getCaseNum() {
            return caseNum;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDiagnose() {
            return diagnose;
        }
    }
}
