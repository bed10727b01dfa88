/*
 * Wraps a list of DoctorBeanEntity items in data; the list is null until setData is called.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class DoctorBeanlist extends BaseEntity{

   private List<DoctorBeanEntity> data;

    public List<DoctorBeanEntity> getData() {
        return data;
    }

    public void setData(List<DoctorBeanEntity> data) {
        this.data = data;
    }
}
