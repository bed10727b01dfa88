/*
 * Describes a flash-memory data query: a start and end address and the packet content, all kept as
 * strings, plus a FlashInfoType giving the query kind. Fields are set one at a time with no checks
 * and are read back only through toString.
 */
package com.calrovia.ble.business.push.msg;

import com.calrovia.ble.bean.constant.FlashInfoType;

/**
 * 闪存数据查询
 *
 */
public class FlashDataMessage {
    /**
     * 数据开始地址
     */
    private String startAddress;
    /**
     * 数据结束地址
     */
    private String endAddress;
    /**
     * 数据包内容
     */
    private String content;
    /**
     * 查询类型
     */
    private FlashInfoType type;

    public void setType(FlashInfoType type) {
        this.type = type;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "FlashDataMessage [startAddress=" + startAddress + ", endAddress=" + endAddress + ", content=" + content + ", type=" + type + "]";
    }
}
