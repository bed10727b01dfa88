package com.calrovia.ble.protocol.parser;

import com.calrovia.ble.business.log.BusinessLogger;

import java.util.UUID;

/**
 * Device data analysis of the interface class
 */
public abstract class DataParser extends BusinessLogger {

    public DataParser() {

    }

    /**
     * parse data
     *
     * @param characteristicUuid 对应的服务,可以为空
     * @param data               数据内容
     * @param extras             扩展信息
     */
    public abstract void processData(UUID characteristicUuid, byte[] data, String extras);

    public byte[] convertData(String typePrefix, byte[] data, String operation) {
        return null;
    }

}
