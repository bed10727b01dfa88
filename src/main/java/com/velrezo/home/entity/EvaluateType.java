package com.velrezo.home.entity;

/**
 * An evaluation label and how many evaluations carry it.
 */
public class EvaluateType {
    private String msg;
    private int count;

    public String getMsg() {
        return msg;
    }

    public int getCount() {
        return count;
    }
}
