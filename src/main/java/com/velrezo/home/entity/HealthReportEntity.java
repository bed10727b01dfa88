/*
 * Holds an evaluation result as a wrapper whose DataBean carries result codes, advice texts, a
 * time window and per-level counts. Fields are only read: primitives read 0 when unset, and object
 * fields read null.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a health evaluation order: the risk, the advice and the readings it rests on.
 */
public class HealthReportEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int meterType;
        private int reportResult;
        private String assessSuggest;
        private String healthSuggest;
        private String autographPhoto;
        /**
         * This is a boxed Long, unlike the other times, so it can be null; assigning
         * getUpdateTime() to a long then unboxes it and throws NullPointerException.
         */
        private Long updateTime;
        private String beginTime;
        private String endTime;
        private int total;
        /**
         * Typed as ArrayList, and the getter returns the field itself, so changes made through it
         * change this object.
         */
        private ArrayList<MeterCountBean> meterCount;
        private List<String> reason;

        public int getMeterType() {
            return meterType;
        }

        public int getReportResult() {
            return reportResult;
        }

        public String getAssessSuggest() {
            return assessSuggest;
        }

        public String getHealthSuggest() {
            return healthSuggest;
        }

        public String getAutographPhoto() {
            return autographPhoto;
        }

        public Long getUpdateTime() {
            return updateTime;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getTotal() {
            return total;
        }

        public ArrayList<MeterCountBean> getMeterCount() {
            return meterCount;
        }

        public List<String> getReason() {
            return reason;
        }

        /** How many readings had one result level. */
        public static class MeterCountBean {
            /**
             * For example, meterResult 2 with count 3 means three readings had level 2.
             */
            private int meterResult;
            private int count;

            public int getMeterResult() {
                return meterResult;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
