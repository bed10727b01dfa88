/*
 * Pairs an integer type with a byte payload. The no-argument constructor leaves type as 0 and
 * datas as null.
 */
package com.cynenix.micms.bean;

public class Message {

    public int type;
    public byte[] datas;

    public Message() {

    }

    public Message(int type, byte[] datas) {
        this.type = type;
        this.datas = datas;
    }
}
