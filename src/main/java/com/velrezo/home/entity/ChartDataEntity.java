package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The readings of a period for the trend charts: blood pressure readings one by one, blood sugar
 * readings grouped by day.
 */
public class ChartDataEntity extends BaseEntity {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long meterTime;
        private float highPressure;
        private float lowPressure;
        private float heart;
        /** the day of a blood sugar group, yyyy-MM-dd */
        private String groupTime;
        private List<SugarChartDetail> sugarChartDetails;

        public long getMeterTime() {
            return meterTime;
        }

        public float getHighPressure() {
            return highPressure;
        }

        public float getLowPressure() {
            return lowPressure;
        }

        public float getHeart() {
            return heart;
        }

        public String getGroupTime() {
            return groupTime;
        }

        public List<SugarChartDetail> getSugarChartDetails() {
            return sugarChartDetails;
        }

        /** One blood sugar reading of the day at one time of day (1..8). */
        public static class SugarChartDetail {
            private int timeType;
            private String meterValue;
            private int meterResult;

            public int getTimeType() {
                return timeType;
            }

            public String getMeterValue() {
                return meterValue;
            }

            public int getMeterResult() {
                return meterResult;
            }
        }
    }
}
