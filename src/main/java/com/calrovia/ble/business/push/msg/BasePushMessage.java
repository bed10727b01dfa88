/*
 * Bundles what one push to a device carries: the target MAC address, raw bytes, a PacketProfile
 * naming the push type, an untyped list of values, phone-state info and a notification payload.
 * Callers fill only the fields a given push needs, and unset ones stay null, which toString prints
 * as null. The byte array and the list are stored by plain assignment, so later changes the caller
 * makes to them show through.
 */
package com.calrovia.ble.business.push.msg;

import com.calrovia.ble.bean.PhoneStateMessage;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.message.common.AncsMessage;

import java.util.Arrays;
import java.util.List;

/**
 * 推送数据体。
 *
 */
public class BasePushMessage {
    /**
     * Write-only: there is no getter for the address, so it is visible only through toString.
     */
    private String pushMacAddress;
    private byte[] pushData;
    private PacketProfile pushType;
    /**
     * Raw List, so element types are not checked; getPushValues hands back this same list.
     */
    private List pushValues;
    /**
     * 手机状态信息
     */
    private PhoneStateMessage phoneStateMessage;
    /**
     * 通知数据
     */
    private AncsMessage ancsDataObj;

    public AncsMessage getAncsDataObj() {
        return ancsDataObj;
    }

    public void setPhoneStateMessage(PhoneStateMessage phoneStateMessage) {
        this.phoneStateMessage = phoneStateMessage;
    }

    public void setPushType(PacketProfile pushType) {
        this.pushType = pushType;
    }

    public void setAncsDataObj(AncsMessage ancsDataObj) {
        this.ancsDataObj = ancsDataObj;
    }

    /**
     * 设置设备的Mac地址
     *
     * @param pushMacAddress
     */
    public void setPushMacAddress(String pushMacAddress) {
        this.pushMacAddress = pushMacAddress;
    }

    public void setPushValues(List pushValues) {
        this.pushValues = pushValues;
    }

    /**
     * 设置推送的数据
     *
     * @param pushValue
     */
    public void setPushData(byte[] pushValue) {
        this.pushData = pushValue;
    }

    public PhoneStateMessage getPhoneStateMessage() {
        return phoneStateMessage;
    }

    public List getPushValues() {
        return pushValues;
    }

    public byte[] getPushData() {
        return pushData;
    }

    public PacketProfile getPushType() {
        return pushType;
    }

    @Override
    public String toString() {
        return "BasePushMessage [pushMacAddress=" + pushMacAddress + ", pushData=" + Arrays.toString(pushData) + ", pushType=" + pushType + ", pushValues=" + pushValues + ", phoneStateMessage=" + phoneStateMessage + ", ancsDataObj=" + ancsDataObj + "]";
    }
}
