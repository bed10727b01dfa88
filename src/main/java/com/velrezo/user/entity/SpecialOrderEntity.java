/*
 * Read-only disease-management order: number, order and pay status, management name, end time and
 * price, all behind getters.
 */
package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

/**
 * A disease-management order; price in fen.
 */
public class SpecialOrderEntity extends BaseEntity {
    private String orderNum;
    private int orderStatus;
    private int payStatus;
    private String manageName;
    /**
     * A String, unlike the long time fields of the other order entities, so it is shown or parsed
     * as given.
     */
    private String endTime;
    /**
     * 1999 here stands for 19.99 yuan.
     */
    private int price;

    public String getOrderNum() {
        return orderNum;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getManageName() {
        return manageName;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getPrice() {
        return price;
    }
}
