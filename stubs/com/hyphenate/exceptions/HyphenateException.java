/*
 * Stand-in for com.hyphenate.exceptions.HyphenateException of the Hyphenate chat SDK: a failed chat call.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String description) {
        super(description);
    }
}
