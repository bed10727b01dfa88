package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

/**
 * The number of an order that was created.
 */
public class OrderNumberEntity extends BaseEntity {
    private String data;

    public String getData() {
        return data;
    }
}
