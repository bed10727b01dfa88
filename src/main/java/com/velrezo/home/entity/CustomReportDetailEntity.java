/*
 * Holds one uploaded report as a wrapper whose data field carries the details. Nothing here
 * assigns a field, so each getter returns what the field holds: null for an unset String or
 * DataBean, and 0 for createTime.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

/**
 * A report the user uploaded, with its pictures' addresses.
 */
public class CustomReportDetailEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String hospitalName;
        private String doctorName;
        private long createTime;
        private String diagnose;
        /** the pictures' addresses, comma separated */
        private String reportLayout;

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

        /**
         * Returns the whole joined text, or null when unset, so a caller splits it itself.
         */
        public String getReportLayout() {
            return reportLayout;
        }
    }
}
