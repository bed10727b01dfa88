/*
 * Stand-in for com.hyphenate.push.EMPushType of the Hyphenate chat SDK: the push services the app registers
 * with (Xiaomi, OPPO), or the chat connection itself.
 */
package com.hyphenate.push;

public enum EMPushType {
    NORMAL("normal"), MIPUSH("mipush"), OPPOPUSH("oppopush");

    private final String name;

    EMPushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
