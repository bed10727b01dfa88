package com.velrezo.common.utils;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.business.push.PushController;

/**
 * Body composition from a fat scale's measurement, for the user profile the app gave the BLE SDK
 * (LsBleManager.setProductUserInfo) for the bound device.
 */
public class DeviceSettiingProfiles {

    private DeviceSettiingProfiles() {
    }

    /**
     * The impedance index (height in cm squared over impedance in ohm) of the bound device's user,
     * from which fat-free mass and body water follow; 0 without that user or an impedance.
     */
    public static double calculateBodyCompositionData(double impedance) {
        LsDeviceInfo device = GsonUtils.parseJSON(SmartParsePreferenceUtil.getInstance().getDeviceInfo(), LsDeviceInfo.class);
        WeightUserInfo user = device == null ? null : PushController.getInstance().getWeightUserInfo(device.getMacAddress());
        if (user == null || impedance <= 0) {
            return 0;
        }
        double heightCm = user.getHeight() * 100;
        return heightCm * heightCm / impedance;
    }
}
