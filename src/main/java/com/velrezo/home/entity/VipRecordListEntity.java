/*
 * Holds a page of privilege uses as a list of DataBean rows. Fields are only read, and the list is
 * null when unset rather than empty.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

/**
 * One page of the uses of the user's membership privileges.
 */
public class VipRecordListEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * rightType is an int code that reads 0 when unset. orderNum is text, like createTime, so
         * neither can be compared as a number without parsing.
         */
        private int rightType;
        private String orderNum;
        /** epoch milliseconds, as text */
        private String createTime;
        private String patientName;
        private String doctorName;

        public int getRightType() {
            return rightType;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getDoctorName() {
            return doctorName;
        }
    }
}
