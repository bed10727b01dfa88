package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

/**
 * Reply of the add-on order list request.
 */
public class AddOrderListEntity extends BaseEntity {
}
