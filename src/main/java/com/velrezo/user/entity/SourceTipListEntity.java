/*
 * Wraps a list of DataBean rows, each a doctor with the current state of the slot reminder for
 * that doctor. Only alertStatus has a setter, so a row's reminder state can be updated in place
 * while its other fields stay as loaded.
 */
package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

/**
 * Doctors the user asked to be told about when slots open.
 */
public class SourceTipListEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One doctor and the state of the reminder; alertStatus "1" on, "0" off.
     */
    public static class DataBean {
        /**
         * The only numeric key in a row; the other identity fields are display text.
         */
        private int doctorId;
        private String doctorName;
        private String positionName;
        private String hospitalName;
        private String deptName;
        private String profilePhoto;
        /**
         * A String, not a number, so any arithmetic on it needs parsing first.
         */
        private String alertNum;
        private String alertStatus;

        public int getDoctorId() {
            return doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getProfilePhoto() {
            return profilePhoto;
        }

        public String getAlertNum() {
            return alertNum;
        }

        public String getAlertStatus() {
            return alertStatus;
        }

        public void setAlertStatus(String alertStatus) {
            this.alertStatus = alertStatus;
        }
    }
}
