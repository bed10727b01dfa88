/*
 * Holds stored readings in two levels: each DataBean is one group named by groupTime, a String,
 * and holds a list of RecordListBean readings. Fields are only read, so an unset list is null. A
 * caller walks getData() and then each getRecordList(), checking for null at both steps.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

/**
 * The stored readings, grouped by day.
 */
public class MeasureRecordEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String groupTime;
        private List<RecordListBean> recordList;

        public String getGroupTime() {
            return groupTime;
        }

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        /** One reading. */
        public static class RecordListBean {
            private long meterTime;
            /**
             * A reading carries both the pressure ints and a text meterValue. Any that are not
             * filled read 0 or null, so a 0 here cannot be told apart from an absent value.
             */
            private int highPressure;
            private int lowPressure;
            private int heart;
            private String meterValue;
            private int timeType;
            private int meterResult;
            /**
             * reason and remark are separate texts, and either may be null.
             */
            private String reason;
            private String remark;

            public long getMeterTime() {
                return meterTime;
            }

            public int getHighPressure() {
                return highPressure;
            }

            public int getLowPressure() {
                return lowPressure;
            }

            public int getHeart() {
                return heart;
            }

            public String getMeterValue() {
                return meterValue;
            }

            public int getTimeType() {
                return timeType;
            }

            public int getMeterResult() {
                return meterResult;
            }

            public String getReason() {
                return reason;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
