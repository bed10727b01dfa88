package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

/**
 * One page of the user's orders.
 */
public class OrderListEntity extends BaseEntity {
    private List<OrderEntity> data;

    public List<OrderEntity> getData() {
        return data;
    }
}
