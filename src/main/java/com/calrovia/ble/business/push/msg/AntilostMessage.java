/*
 * Holds one enable flag for the anti-lost setting; the flag can be set and printed but has no
 * getter.
 */
package com.calrovia.ble.business.push.msg;

public class AntilostMessage {
    private boolean enable;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        return "AntilostMessage [enable=" + enable + "]";
    }
}
