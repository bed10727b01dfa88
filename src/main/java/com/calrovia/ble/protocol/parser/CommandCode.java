/*
 * Holds integer command codes for the device protocol and a helper that combines a hex device id
 * with a MAC address. Codes 1 to 10 are small handshake values, while the settings, push, sync and
 * info codes sit in hex blocks such as 0x10xx, 0x20xx and 0x48xx, so each name maps to its own
 * distinct value.
 */
package com.calrovia.ble.protocol.parser;

import com.calrovia.ble.tools.HexConverter;

public class CommandCode {
    
    public final static int Unknown = 0;
    public final static int RegisterDeviceID = 1;
    public final static int ResponseDeviceID = 2;
    public final static int Binding = 3;
    public final static int ResponseBind = 4;
    public final static int Unbinding = 5;
    public final static int ResponseUnbind = 6;
    public final static int RequestAuth = 7;
    public final static int ResponseAuth = 8;
    public final static int RequestInit = 9;
    public final static int ResponseInit = 10;
    //stand命令字
    public final static int ScaleDataSyncRequest = 0x4801;
    public final static int ScaleDataSyncResp = 0x4802;

    public final static int ResponseSetting = 0x1000;
    public final static int PushUserInfo = 0x1001;
    public final static int PushTime = 0x1002;
    public final static int PushTarget = 0x1003;
    public final static int PushUnit = 0x1004;
    public final static int PushClearData = 0x1005;

    // Bpm common setting request code: 0x1100
    public final static int ResponseBpmSetting                              = 0x1100;
    public final static int BloodPressureDataSyncRequest                    = 0x4901;  // 血压数据同步请求
    public final static int BloodPressureDataSyncResp                       = 0x4902;  // 血压数据同步回复

    public final static int ResponseSettingInfo = 0x2000;
    public final static int UserInfo = 0x2001;
    public final static int TargetInfo = 0x2003;
    public final static int UnitInfo = 0x2004;

    /**
     * 设备ID与蓝牙MAC地址异或运算
     *
     * @param randomDevId 设备随机ID
     * @param macAddress  设备mac地址
     * @return null if either parameter is null, otherwise a human readable hex-string
     */
    public static String xorWithAddress(String randomDevId, String macAddress) {

        // Null in either argument returns null before any parsing; a MAC or id that is not valid
        // hex once colons are removed makes Long.parseLong throw NumberFormatException.
        if (randomDevId == null || macAddress == null) {
            return null;
        }
        String macHex = macAddress.replace(":", "");
        // A six-byte MAC such as AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF, which fits in a long; XOR
        // with id 1 gives aabbccddeefe, since Long.toHexString writes lowercase and drops leading
        // zeros.
        long macValue = Long.parseLong(macHex, 16);
        long xorResult = macValue ^ Long.parseLong(randomDevId, 16);
        String result = Long.toHexString(xorResult);
        result = HexConverter.toFixedLengthHex(result, 12);
        return result;
    }
}
