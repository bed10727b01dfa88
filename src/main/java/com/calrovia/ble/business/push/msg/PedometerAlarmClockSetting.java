/*
 * Pairs a master switch for all alarm clocks with a raw list of the alarms; the two are set
 * separately, so turning the switch off leaves the list as it is.
 */
package com.calrovia.ble.business.push.msg;

import java.util.List;

public class PedometerAlarmClockSetting {
    /**
     * 设置所有闹钟的开关
     */
    private boolean enable;
    /**
     * 所有闹钟的列表
     */
    private List alarmClocks;

    public void setAlarmClocks(List alarmClocks) {
        this.alarmClocks = alarmClocks;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        return "PedometerAlarmClockSetting [enable=" + enable
                + ", alarmClocks=" + alarmClocks + "]";
    }
}
