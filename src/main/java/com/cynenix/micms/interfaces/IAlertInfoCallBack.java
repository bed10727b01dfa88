package com.cynenix.micms.interfaces;

/**
 * Receives alarm information as raw bytes, which the method comment calls hexadecimal data.
 */
public interface IAlertInfoCallBack {
    /*
    * 更新报警信息
    * @param data 16进制数据
    * */
    void updateAlertInfo(byte[] data);
}
