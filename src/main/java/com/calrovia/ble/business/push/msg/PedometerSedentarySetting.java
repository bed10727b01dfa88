/*
 * Pairs a master switch for every sedentary reminder with a raw list of the reminder entries; both
 * are only set and printed, with no getters or checks.
 */
package com.calrovia.ble.business.push.msg;

import java.util.List;

public class PedometerSedentarySetting {
    /**
     * 设置所有久坐提醒的开关
     */
    private boolean enable;
    /**
     * 所有久坐提醒的列表
     */
    private List sedentaryInfos;

    public void setSedentaryInfos(List sedentaryInfos) {
        this.sedentaryInfos = sedentaryInfos;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        return "PedometerSedentarySetting [enable=" + enable
                + ", sedentaryInfos=" + sedentaryInfos + "]";
    }
}
