/*
 * Holds a page of evaluation orders as a list of DataBean rows, each keyed by orderNum, a String.
 * The numbers read 0 when unset, so an orderStatus of 0 can mean either an unset value or a real
 * status.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

/**
 * One page of the user's health evaluation (expert reading) orders.
 */
public class InterpretReportEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String orderNum;
        private int meterType;
        private long createTime;
        /** 1 while the expert is reading it */
        private int orderStatus;
        /**
         * An int code with no meaning given here; it reads 0 when unset.
         */
        private int reportResult;
        private String diseaseEffects;

        public String getOrderNum() {
            return orderNum;
        }

        public int getMeterType() {
            return meterType;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getReportResult() {
            return reportResult;
        }

        public String getDiseaseEffects() {
            return diseaseEffects;
        }
    }
}
