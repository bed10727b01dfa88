/*
 * Wraps a list of DoctorEntity2 records in data; the list is null until setData is called, so
 * callers should check it before iterating.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class DoctorListEntity2 extends BaseEntity {
    private List<DoctorEntity2> data;

    public List<DoctorEntity2> getData() {
        return data;
    }

    public void setData(List<DoctorEntity2> data) {
        this.data = data;
    }
}
