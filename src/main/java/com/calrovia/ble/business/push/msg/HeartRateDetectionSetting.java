/*
 * Holds the automatic heart-rate detection setting: a master switch plus a start and end time of
 * day, kept as strings. Each setter is synchronized on the instance, and there are no getters, so
 * the values are read only through toString.
 */
package com.calrovia.ble.business.push.msg;

public class HeartRateDetectionSetting {
    /**
     * 心率自动检测开关
     */
    private boolean enableSwitch;
    /**
     * 心率自动检测开始时间
     */
    private String startTime;
    /**
     * 心率自动检测结束时间
     */
    private String endTime;

    /**
     * @param startTime
     *            一天中的开始时间
     */
    public synchronized void setStartTime(String startTime) {
        // No format or ordering check: an end time earlier than the start time is stored as given.
        this.startTime = startTime;
    }

    /**
     * @param enableSwitch
     *            自动检测总开关
     */
    public synchronized void setEnableSwitch(boolean enableSwitch) {
        this.enableSwitch = enableSwitch;
    }

    /**
     * @param endTime
     *            一天中的结束时间
     */
    public synchronized void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "HeartRateDetectionSetting [enableSwitch=" + enableSwitch + ", startTime=" + startTime + ", endTime=" + endTime + "]";
    }

}
