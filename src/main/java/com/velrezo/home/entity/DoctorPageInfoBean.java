/*
 * Wraps a single DoctorInfoBean in data, which is null until setData is called, so callers must
 * check it before reading fields.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

/**
 * description: 医生信息bean
 */
public class DoctorPageInfoBean extends BaseEntity {
    private DoctorInfoBean data;

    public DoctorInfoBean getData() {
        return data;
    }

    public void setData(DoctorInfoBean data) {
        this.data = data;
    }
}
