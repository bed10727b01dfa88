package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

/**
 * Whether the user has already claimed the new-user coupon.
 */
public class CouponIsGetEntity extends BaseEntity {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
