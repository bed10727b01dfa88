/*
 * Adds to BaseEntity a list of MyDoctorEntity items behind a getter and setter; the explicit empty
 * constructor leaves the list null.
 */
package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class MyDoctorListEntity extends BaseEntity {
    private List<MyDoctorEntity> data;

    public MyDoctorListEntity() {
    }

    public List<MyDoctorEntity> getData() {
        return this.data;
    }

    public void setData(List<MyDoctorEntity> data) {
        this.data = data;
    }
}
