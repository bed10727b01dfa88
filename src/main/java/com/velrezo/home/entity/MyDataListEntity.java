/*
 * A user's recorded measurements, kept beside BaseEntity's fields. Each entry has a meter type, a
 * result string, a time stored as a long, and one nested object holding the reading values. Every
 * reading value is a String, so any arithmetic or charting must parse it first and handle null or
 * non-numeric text.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class MyDataListEntity extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A static nested class, so instances need no enclosing MyDataListEntity.
     */
    public static class DataBean {

        private int meterType;
        /**
         * A single object despite its list-like name, and null when the entry carries no readings.
         */
        private MeterListBean meterList;
        /**
         * Text here, while MeterAnalysisEntity keeps meterResult as an int.
         */
        private String meterResult;
        /**
         * A long. This class does not fix its unit or reference point.
         */
        private long meterTime;

        public int getMeterType() {
            return meterType;
        }

        public void setMeterType(int meterType) {
            this.meterType = meterType;
        }

        public String getMeterResult() {
            return meterResult;
        }

        public void setMeterResult(String meterResult) {
            this.meterResult = meterResult;
        }

        public long getMeterTime() {
            return meterTime;
        }

        public void setMeterTime(long meterTime) {
            this.meterTime = meterTime;
        }

        public MeterListBean getMeterList() {
            return meterList;
        }

        public void setMeterList(MeterListBean meterList) {
            this.meterList = meterList;
        }

        /**
         * Static like its parent, so it can be created on its own.
         */
        public static class MeterListBean {

            /**
             * meterValue, heart, highPressure and lowPressure are all Strings. A value such as
             * "120" must go through Integer.parseInt or Double.parseDouble, which throws
             * NumberFormatException on empty or non-numeric text.
             */
            private String meterValue;
            private String timeType;
            private String heart;
            private String highPressure;
            private String lowPressure;

            public String getMeterValue() {
                return meterValue;
            }

            public void setMeterValue(String meterValue) {
                this.meterValue = meterValue;
            }

            public String getTimeType() {
                return timeType;
            }

            public void setTimeType(String timeType) {
                this.timeType = timeType;
            }

            public String getHeart() {
                return heart;
            }

            public void setHeart(String heart) {
                this.heart = heart;
            }

            public String getHighPressure() {
                return highPressure;
            }

            public void setHighPressure(String highPressure) {
                this.highPressure = highPressure;
            }

            public String getLowPressure() {
                return lowPressure;
            }

            public void setLowPressure(String lowPressure) {
                this.lowPressure = lowPressure;
            }
        }
    }
}
