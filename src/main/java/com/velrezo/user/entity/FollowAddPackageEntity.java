/*
 * Read-only record of one add-on package order: its number, order and pay status, price and pay
 * time, all behind getters.
 */
package com.velrezo.user.entity;

/**
 * An add-on package order of a follow-up; prices in fen.
 */
public class FollowAddPackageEntity {
    private String orderNum;
    private int orderStatus;
    /**
     * An int of fen, so 2500 stands for 25.00 yuan.
     */
    private int payPrice;
    private int payStatus;
    private long payTime;

    public String getOrderNum() {
        return orderNum;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public long getPayTime() {
        return payTime;
    }
}
