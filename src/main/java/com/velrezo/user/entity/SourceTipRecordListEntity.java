/*
 * Read-only list of reminder records, each giving the doctor's name and the record's creation
 * time.
 */
package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

/**
 * Reminders sent when a doctor opened slots.
 */
public class SourceTipRecordListEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One reminder.
     */
    public static class DataBean {
        private String doctorName;
        /**
         * Kept as a long; turning it into a date is left to whoever reads it.
         */
        private long createTime;

        public String getDoctorName() {
            return doctorName;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
