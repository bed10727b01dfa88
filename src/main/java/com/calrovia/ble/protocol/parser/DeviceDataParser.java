/*
 * Turns raw payloads from a connected health device into typed measurement beans and hands them to
 * a ParseListener. parseDeviceData picks a decoder from the device type held in the LsDeviceInfo.
 * For scales it also uses the characteristic UUID and the protocol type. Each bean gets the
 * device's serial number, broadcast id and device id, and notifyResult then forwards it. Scales
 * can send a base reading and an appended fat reading on separate characteristics, so the last
 * base reading is kept in lastA2Data or lastA3Data and merged when the append packet arrives. The
 * static helpers decode battery, packet profile, property and A6 init packets and use no instance
 * state.
 */
package com.calrovia.ble.protocol.parser;

import android.text.TextUtils;

import com.calrovia.ble.bean.BaseDeviceProperty;
import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.HeightData;
import com.calrovia.ble.bean.KitchenScaleData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.WeightInitForA6;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.tools.DataParseUtils;

import java.util.UUID;

/**
 * Parse the device data
 */
public class DeviceDataParser extends DataParser {

    /**
     * Source of the device type, protocol type and ids; while it is null every parse is refused,
     * and log lines carry a null MAC.
     */
    private LsDeviceInfo deviceInfo;
    /**
     * Receives finished beans through onDataParsed; while it is null, results are logged as
     * warnings and dropped.
     */
    private ParseListener callback;

    /**
     * Most recent base reading from the A2-style measurement characteristic, also filled by
     * generic fat and A3 scales that use it; the later append packet is merged with it, and it
     * persists across calls until overwritten.
     */
    private WeightData_A2 lastA2Data;
    /**
     * Most recent A3 base weight; it is held back when it reports impedance and a pending append
     * measurement, then merged with the fat packet.
     */
    private WeightData_A3 lastA3Data;

    /**
     * Both stored readings start empty, so an A3 append packet that arrives before any base
     * reading is dropped.
     */
    public DeviceDataParser(LsDeviceInfo info, ParseListener callback) {
        this.deviceInfo = info;
        this.callback = callback;
        this.lastA2Data = null;
        this.lastA3Data = null;
    }

    public DeviceDataParser(String address, ParseListener listener) {
    }

    /**
     * Null-tolerant MAC lookup, used for log messages and as the address given to the listener.
     */
    private String getDeviceMac() {
        if (deviceInfo == null) return null;
        return deviceInfo.getMacAddress();
    }

    @Override
    public void processData(UUID characteristic_UUID, byte[] data, String extras) {

    }

    /**
     * Single exit point for results: a null bean or a missing listener becomes a warning log
     * instead of an exception, so every branch can pass on whatever it produced.
     */
    private void notifyResult(Object parsedData) {
        if (parsedData == null) {
            this.printLogMessage(this.getGeneralLogInfo(this.getDeviceMac(), "failed to call back parse result," + "is null..."
                    , LogReportType.Warning_Message, null, true));
            return;
        }
        if (callback == null) {
            this.printLogMessage(this.getGeneralLogInfo(this.getDeviceMac(), "failed to call back parse result," + "no listener..."
                    , LogReportType.Warning_Message, null, true));
            return;
        }
        // The MAC is passed as the address so a listener shared by several devices can tell the
        // sources apart.
        callback.onDataParsed(getDeviceMac(), parsedData);
    }


    /**
     * parse device data
     *
     * @param data
     * @param uuid
     */
    public void parseDeviceData(byte[] data, UUID uuid) {
        // Null data, a missing device info or an empty device type all stop before any decoding,
        // and nothing reaches the listener.
        if (data == null) {
            this.printLogMessage(this.getGeneralLogInfo(this.getDeviceMac(), "failed to parse device data," + "is null", LogReportType.Warning_Message, null, true));
            return;
        }
        if (this.deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceType())) {
            this.printLogMessage(this.getGeneralLogInfo(this.getDeviceMac(), "failed to parse device data," + "no device...." + deviceInfo, LogReportType.Warning_Message, null, true));
            return;
        }

        String deviceType = deviceInfo.getDeviceType();
        Object parsedData = null;

        // Pedometer, height ruler, blood pressure and kitchen scale data are each decoded from one
        // packet and sent at once, whatever the UUID.
        if (deviceType.equals(DeviceType.PEDOMETER.getValue())) {
            PedometerData pedData = DataParseUtils.parsePedometerData(data);
            pedData.setDeviceSn(deviceInfo.getDeviceSn());
            pedData.setBroadcastId(deviceInfo.getBroadcastID());
            pedData.setDeviceId(deviceInfo.getDeviceId());
            parsedData = pedData;
        } else if (deviceType.equals(DeviceType.HEIGHT_RULER.getValue())) {
            HeightData heightData = DataParseUtils.parseHeightData(data);
            heightData.setDeviceSn(deviceInfo.getDeviceSn());
            heightData.setBroadcastId(deviceInfo.getBroadcastID());
            heightData.setDeviceId(deviceInfo.getDeviceId());
            parsedData = heightData;
        } else if (deviceType.equals(DeviceType.WEIGHT_SCALE.getValue())) {
            // Weight scales use two characteristics: the measurement one is stored and sent at
            // once unless it announces an appended measurement; the append one is merged with the
            // stored reading; any other UUID is ignored.
            if (ProtocolConstants.WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID.equals(uuid)) {
                lastA2Data = DataParseUtils.parseA2WeightData(data);
                // A failed parse or a pending append ends here without a callback; a non-null
                // reading stays in lastA2Data for the next append packet.
                if (lastA2Data == null || lastA2Data.isHasAppendMeasurement()) return;
                BleLog.logMessage(this, "Weight(A2) measure data-no fat data", 3);
                lastA2Data.setDeviceSn(deviceInfo.getDeviceSn());
                lastA2Data.setBroadcastId(deviceInfo.getBroadcastID());
                lastA2Data.setDeviceId(deviceInfo.getDeviceId());
                parsedData = lastA2Data;
            } else if (ProtocolConstants.WEIGHT_SCLAE_APPEND_MEASUREMENT_CHARACTERISTIC_UUID.equals(uuid)) {
                BleLog.logMessage(this, "Weight(A2) measure data-has fat data", 3);
                // The append packet is combined with the reading stored by the earlier measurement
                // packet, so the two must arrive in that order to merge correctly.
                WeightData_A2 appendData = DataParseUtils.parseA2AppendData(lastA2Data, data);
                appendData.setDeviceSn(deviceInfo.getDeviceSn());
                appendData.setBroadcastId(deviceInfo.getBroadcastID());
                appendData.setDeviceId(deviceInfo.getDeviceId());
                parsedData = appendData;
            } else {
                return;
            }
        } else if (deviceType.equals(DeviceType.FAT_SCALE.getValue())) {
            // Fat scales branch on the protocol type string, compared ignoring case; a protocol
            // that matches none of the branches is ignored without a log.
            if (ProtocolType.GENERIC_FAT.toString().equalsIgnoreCase(deviceInfo.getProtocolType())) {
                // Generic fat scales deliver everything on the measurement characteristic, so
                // other UUIDs are ignored and no append merging happens.
                if (!ProtocolConstants.WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID.equals(uuid)) return;
                BleLog.logMessage(this, "Fat(Generic_fat) measure data...", 3);
                lastA2Data = DataParseUtils.parseGenericFatData(data);
                lastA2Data.setDeviceSn(deviceInfo.getDeviceSn());
                lastA2Data.setBroadcastId(deviceInfo.getBroadcastID());
                lastA2Data.setDeviceId(deviceInfo.getDeviceId());
                parsedData = lastA2Data;
            } else if (ProtocolType.A3.toString().equalsIgnoreCase(deviceInfo.getProtocolType())
                    || ProtocolType.A3_1.toString().equalsIgnoreCase(deviceInfo.getProtocolType())) {

                // A3 and A3_1 scales are handled on four characteristics: the A3 measurement and
                // append pair, and the A2-style measurement and append pair.
                if (ProtocolConstants.WEIGHT_SCALE_MEASUREMENT_UUID.equals(uuid)) {
                    // 体重数据特征值
                    lastA3Data = DataParseUtils.parseA3WeightData(data);
                    if (lastA3Data == null) return;
                    lastA3Data.setDeviceSn(deviceInfo.getDeviceSn());
                    lastA3Data.setBroadcastId(deviceInfo.getBroadcastID());
                    lastA3Data.setDeviceId(deviceInfo.getDeviceId());
                    BleLog.logMessage(this, "Weight(A3) measure data-has append measurement ?" + lastA3Data.isAppendMeasurement()
                            + ";" + "impedance=" + lastA3Data.getImpedance(), 1);
                    // Delivery is deferred only when both hold: for example impedance 500 with the
                    // append flag set returns and waits, while impedance 0 is sent at once even if
                    // the flag is set.
                    double impedance = lastA3Data.getImpedance();
                    boolean appendMeasurement = lastA3Data.isAppendMeasurement();
                    //如果存在阻抗，并且支持fat数据，则等体脂数据出来后一起传递
                    if (impedance > 0 && appendMeasurement) {
                        BleLog.logMessage(this, "has append measure data,wait for 0x8a22", 1);
                        return;
                    }
                    parsedData = lastA3Data;
                    BleLog.logMessage(this, "no append measure data,return measure data from 0x8a24", 1);
                } else if (ProtocolConstants.WEIGHT_SCALE_APPEND_MEASUREMENT_UUID.equals(uuid)) {
                    // An append packet with no stored A3 base reading is dropped.
                    if (lastA3Data == null) return;
                    BleLog.logMessage(this, "Weight(A3) measure data-has fat data ?" + lastA3Data.isAppendMeasurement() + ";", 3);
                    WeightData_A3 appendData = DataParseUtils.parseA3AppendData(lastA3Data, data);
                    appendData.setDeviceSn(deviceInfo.getDeviceSn());
                    appendData.setBroadcastId(deviceInfo.getBroadcastID());
                    appendData.setDeviceId(deviceInfo.getDeviceId());
                    parsedData = appendData;
                    // The check below reads the stored base reading, not appendData: unless it
                    // announces an append and has a body fat ratio above zero, the merged bean is
                    // logged as a warning and not delivered.
                    BleLog.logMessage(this, "return measure data from 0x8a22", 1);
                    //如果不支持fat值，则不回调到UI层
                    if (!(lastA3Data.isAppendMeasurement() && lastA3Data.getBodyFatRatio() > 0)) {
                        String log = "no permission to callback the same weight data >>" + appendData.getWeight() + "; utc=" + appendData.getUtc();
                        this.printLogMessage(this.getGeneralLogInfo(deviceInfo.getMacAddress(), log, LogReportType.Warning_Message, null, true));
                        return;
                    }
                } else if (ProtocolConstants.WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID.equals(uuid)) {
                    // 阻抗数据特征值
                    lastA2Data = DataParseUtils.parseA2WeightData(data);
                    // Same rule as the weight scale branch: a null parse or a pending append means
                    // the reading is only stored.
                    if (lastA2Data == null || lastA2Data.isHasAppendMeasurement()) return;
                    BleLog.logMessage(this, "Weight(A3) measure data-no fat data", 3);
                    // The A2-style reading is copied into an A3 bean: the second resistance
                    // becomes the impedance, the user number becomes the user id, and both status
                    // codes are translated by the new bean's own helpers.
                    WeightData_A3 weightData = new WeightData_A3();
                    weightData.setDate(lastA2Data.getDate());
                    weightData.setWeight(lastA2Data.getWeight());
                    weightData.setImpedance(lastA2Data.getResistance_2());
                    weightData.setUserId(lastA2Data.getUserNo());
                    weightData.setImpedanceStatus(weightData.getImpedanceStatus(lastA2Data.getImpedanceStatus()));
                    weightData.setWeightStatus(weightData.getWeightStatus(lastA2Data.getWeightStatus()));
                    weightData.setDeviceSn(deviceInfo.getDeviceSn());
                    weightData.setBroadcastId(deviceInfo.getBroadcastID());
                    weightData.setDeviceId(deviceInfo.getDeviceId());
                    parsedData = weightData;
                } else if (ProtocolConstants.WEIGHT_SCLAE_APPEND_MEASUREMENT_CHARACTERISTIC_UUID.equals(uuid)) {
                    BleLog.logMessage(this, "Weight(A2) measure data-has fat data", 3);
                    // An A2-style append on an A3 scale: base fields are copied only when a stored
                    // reading exists, fat fields always come from the append. The bean is sent
                    // directly and the method returns, with the same null and listener checks.
                    WeightData_A2 appendData = DataParseUtils.parseA2AppendData(lastA2Data, data);
                    WeightData_A3 weightData_A3 = new WeightData_A3();
                    if (lastA2Data != null) {
                        weightData_A3.setDate(lastA2Data.getDate());
                        weightData_A3.setWeight(lastA2Data.getWeight());
                        weightData_A3.setImpedance(lastA2Data.getResistance_2());
                        weightData_A3.setUserId(lastA2Data.getUserNo());
                        weightData_A3.setImpedanceStatus(weightData_A3.getImpedanceStatus(lastA2Data.getImpedanceStatus()));
                        weightData_A3.setWeightStatus(weightData_A3.getWeightStatus(lastA2Data.getWeightStatus()));
                    }
                    weightData_A3.setBasalMetabolism(appendData.getBasalMetabolism());
                    weightData_A3.setBodyFatRatio(appendData.getBodyFatRatio());
                    weightData_A3.setBodyWaterRatio(appendData.getBodyWaterRatio());
                    weightData_A3.setBoneDensity(appendData.getBoneDensity());
                    weightData_A3.setMuscleMassRatio(appendData.getMuscleMassRatio());
                    weightData_A3.setDeviceSn(deviceInfo.getDeviceSn());
                    weightData_A3.setBroadcastId(deviceInfo.getBroadcastID());
                    weightData_A3.setDeviceId(deviceInfo.getDeviceId());
                    notifyResult(weightData_A3);
                    return;
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if (deviceType.equals(DeviceType.SPHYGMOMANOMETER.getValue())) {
            BloodPressureData bpData = DataParseUtils.parseBloodPressureData(data);
            bpData.setDeviceSn(deviceInfo.getDeviceSn());
            bpData.setBroadcastId(deviceInfo.getBroadcastID());
            bpData.setDeviceId(deviceInfo.getDeviceId());
            parsedData = bpData;
        }else if(deviceType.equals(DeviceType.KITCHEN_SCALE.getValue())){
            KitchenScaleData kitchenScaleData = DataParseUtils.parseKitchenScaleData(data);
            kitchenScaleData.setDeviceId(deviceInfo.getDeviceId());
            kitchenScaleData.setDeviceSn(deviceInfo.getDeviceSn());
            parsedData = kitchenScaleData;
        } else {
            // Unknown device types are dropped silently, with no log.
            return;
        }
        // Reached only by branches that set parsedData; every other path has already returned.
        notifyResult(parsedData);
    }

    /**
     * Battery percentage from a battery level or A6 voltage read (first byte); -1 without data.
     */
    public static int parseVoltage(byte[] data) {
        // The first byte is read unsigned, so 0x64 gives 100 and 0xFF gives 255; -1 is returned
        // only for null or empty input.
        return data == null || data.length == 0 ? -1 : data[0] & 0xFF;
    }

    public static PacketProfile getPacketProfile(int command) {
        return PacketProfile.getPacketCmd(command);
    }

    public static BaseDeviceProperty parseDeviceProperty(PacketProfile profile, byte[] data, LsDeviceInfo info) {
        return new BaseDeviceProperty(profile, data);
    }

    /**
     * An A6 init request: two-byte command, then the mask of the settings the device wants (bits
     * as CommandBuilder.buildWeightInitPacket writes them).
     */
    public static WeightInitForA6 parseWeightInit(byte[] data) {
        // The mask is the third byte, or 0 for null or short input, which makes all six flags
        // false. Only the low six bits are tested, so sign extension of the byte does not matter;
        // 0x05 sets the first and third flags.
        int mask = data == null || data.length < 3 ? 0 : data[2];
        return new WeightInitForA6((mask & 0x01) != 0, (mask & 0x02) != 0, (mask & 0x04) != 0, (mask & 0x08) != 0,
                (mask & 0x10) != 0, (mask & 0x20) != 0);
    }
}
