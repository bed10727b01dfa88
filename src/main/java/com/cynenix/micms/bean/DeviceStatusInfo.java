/*
 * Mutable bean that describes one record on a device: its UUID, a start and an end stored as long
 * values, and an alert count, with a toString for logging.
 */
package com.cynenix.micms.bean;

/**
 * 设备信息数据实体类
 */



public class DeviceStatusInfo {
    private int mAlertCounts;
    /**
     * Set separately from mStartDate, and nothing here checks that the end comes after the start.
     */
    private long mEndDate;
    private String mRecordUuid;
    private long mStartDate;

    public int getAlertCounts() {
        return mAlertCounts;
    }

    public long getEndDate() {
        return mEndDate;
    }

    public String getRecordUuid() {
        return mRecordUuid;
    }

    public long getStartDate() {
        return mStartDate;
    }

    public void setAlertCounts(int alertCounts) {
        mAlertCounts = alertCounts;
    }

    public void setEndDate(long endDate) {
        mEndDate = endDate;
    }

    public void setRecordUuid(String recordUuid) {
        mRecordUuid = recordUuid;
    }

    public void setStartDate(long startDate) {
        mStartDate = startDate;
    }

    @Override
    public String toString() {
        // String concatenation turns a null UUID into the text null inside the quotes instead of
        // throwing.
        return "DeviceStatusInfo{" +
                "mRecordUuid='" + mRecordUuid + '\'' +
                ", mStartDate=" + mStartDate +
                ", mEndDate=" + mEndDate +
                ", mAlertCounts=" + mAlertCounts +
                '}';
    }
}
