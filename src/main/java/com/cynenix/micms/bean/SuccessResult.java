/*
 * Mutable bean for the device state reported on success: flags for connection, record, receiving
 * and sampling, battery level, RSSI, and strings for firmware, hardware, manufacturer and serial
 * number. CallResult carries it, and it only stores values.
 */
package com.cynenix.micms.bean;

/**
 * 成功的结果数据实体
 */

public class SuccessResult {
    /**
     * The boolean fields have no m prefix. Their getters keep the is form, as isConnected(), while
     * the setters drop it, as setConnected(boolean).
     */
    private boolean isConnected;
    private boolean isExistRecord;
    private boolean isReceivingData;
    private boolean isSampling;
    /**
     * Stored as a byte, so a level must fit in -128 to 127, and a caller holding an int has to
     * cast it.
     */
    private byte mBatteryLevel;
    private String mFirmwareVersion;
    private String mHardwareVersion;
    private String mManuaFacturerName;
    /**
     * Held as a plain int and stored exactly as given, with no range check.
     */
    private int mRssi;
    private String mSerialNum;

    public byte getBatteryLevel() {
        return mBatteryLevel;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public String getHardwareVersion() {
        return mHardwareVersion;
    }

    public String getManuaFacturerName() {
        return mManuaFacturerName;
    }

    public int getRssi() {
        return mRssi;
    }

    public String getSerialNum() {
        return mSerialNum;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public boolean isExistRecord() {
        return isExistRecord;
    }

    public boolean isReceivingData() {
        return isReceivingData;
    }

    public boolean isSampling() {
        return isSampling;
    }

    public void setBatteryLevel(byte batteryLevel) {
        mBatteryLevel = batteryLevel;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public void setExistRecord(boolean existRecord) {
        isExistRecord = existRecord;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        mFirmwareVersion = firmwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        mHardwareVersion = hardwareVersion;
    }

    public void setManuaFacturerName(String manuaFacturerName) {
        mManuaFacturerName = manuaFacturerName;
    }

    public void setReceivingData(boolean receivingData) {
        isReceivingData = receivingData;
    }

    public void setRssi(int rssi) {
        mRssi = rssi;
    }

    public void setSampling(boolean sampling) {
        isSampling = sampling;
    }

    public void setSerialNum(String serialNum) {
        mSerialNum = serialNum;
    }
}
