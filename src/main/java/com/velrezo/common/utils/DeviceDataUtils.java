package com.velrezo.common.utils;

import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.PedometerVoltage;
import com.calrovia.ble.bean.constant.PacketProfile;

/**
 * Readings of the calrovia measuring devices, as the device screens show them.
 */
public class DeviceDataUtils {

    private DeviceDataUtils() {
    }

    /**
     * A bean's text ("BloodPressureData [systolic=128, diastolic=84, ...]") as one "name=value"
     * line per field.
     */
    public static String formatStringValue(String value) {
        if (value == null) {
            return "";
        }
        int start = value.indexOf('[');
        int end = value.lastIndexOf(']');
        String fields = start >= 0 && end > start ? value.substring(start + 1, end) : value;
        return fields.replace(", ", "\r\n");
    }

    /**
     * The battery level in percent that a pedometer's data carries (its own percentage, or its
     * voltage reading's); -1 when the data has none.
     */
    public static int getDevicePowerPercent(Object data, PacketProfile profile) {
        if (data instanceof PedometerData) {
            return ((PedometerData) data).getBatteryPercent();
        }
        if (data instanceof PedometerVoltage && ((PedometerVoltage) data).isValid()) {
            return ((PedometerVoltage) data).getBatteryPercentage();
        }
        return -1;
    }
}
