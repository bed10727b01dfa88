/*
 * Two-value parse outcome with numeric codes returned by getValue: 1 for success, 2 for fail.
 */
package com.calrovia.ble.protocol.parser;

/**
 * Parse the results
 */
public enum ParseStatus {

    SUCCESS(1),

    FAIL(2);

    private int value ;

    private ParseStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
