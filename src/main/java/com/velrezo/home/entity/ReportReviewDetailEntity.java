/*
 * Holds one case report as a wrapper whose DataBean holds text fields and a list of further items.
 * Fields are only read; there are no setters.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

/**
 * A case report: the patient, the findings, the diagnosis, the advice and further pictures.
 */
public class ReportReviewDetailEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String patientName;
        /**
         * age is text, not a number, so parsing it with Integer.parseInt throws
         * NumberFormatException on null or on non-digit text.
         */
        private String age;
        /** epoch milliseconds, as text */
        private String createTime;
        private String disease;
        private String diseaseHistory;
        /**
         * bpm, mmhgHigh and mmhgLow are also text: "120" parses to 120, but null throws, so check
         * each value before converting it.
         */
        private String bpm;
        private String mmhgHigh;
        private String mmhgLow;
        private String diagnose;
        private String advice;
        /**
         * Returns the list itself, or null when unset.
         */
        private List<String> otherDatas;

        public String getPatientName() {
            return patientName;
        }

        public String getAge() {
            return age;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDisease() {
            return disease;
        }

        public String getDiseaseHistory() {
            return diseaseHistory;
        }

        public String getBpm() {
            return bpm;
        }

        public String getMmhgHigh() {
            return mmhgHigh;
        }

        public String getMmhgLow() {
            return mmhgLow;
        }

        public String getDiagnose() {
            return diagnose;
        }

        public String getAdvice() {
            return advice;
        }

        public List<String> getOtherDatas() {
            return otherDatas;
        }
    }
}
