package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

/**
 * Reply of the order payment status request.
 */
public class OrderPayStatusEntity extends BaseEntity {
}
