package com.cynenix.micms.interfaces;

/**
 * Receives history data as raw bytes, which the method comment calls hexadecimal.
 */
public interface IHistroryCallBack {

    /**
     * 更新历史数据
     * @param data 16进制数据
     */
    void updateHistoryData(byte[] data);
}
