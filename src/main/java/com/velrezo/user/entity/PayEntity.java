package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

/**
 * The signed Alipay order string of an order.
 */
public class PayEntity extends BaseEntity {
    private String data;

    public String getData() {
        return data;
    }
}
