/*
 * Holds a list of patient records in data, beside BaseEntity's fields. data is null until set, and
 * the setter keeps the caller's list rather than a copy.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class PatientListEntity extends BaseEntity {
    private List<PatientEntity> data;

    public void setData(List<PatientEntity> data) {
        this.data = data;
    }

    public List<PatientEntity> getData() {
        return this.data;
    }
}
