/*
 * Holds a page of uploaded reports as a list of DataBean rows, one per report. Fields are only
 * read, and an unset list is null rather than empty, so a caller checks getData() before
 * iterating.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

/**
 * One page of the reports the user uploaded.
 */
public class CustomReportEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int reportId;
        private String patientName;
        private String hospitalName;
        private String doctorName;
        private long createTime;
        private String diagnose;

        /**
         * reportId is the one id in a row and reads 0 when unset.
         */
        public int getReportId() {
            return reportId;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDiagnose() {
            return diagnose;
        }
    }
}
