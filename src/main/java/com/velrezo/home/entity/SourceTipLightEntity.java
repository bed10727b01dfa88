package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

/**
 * Whether the slot reminder for a doctor is on (1) or off (0).
 */
public class SourceTipLightEntity extends BaseEntity {
    private int data;

    public int getData() {
        return data;
    }
}
