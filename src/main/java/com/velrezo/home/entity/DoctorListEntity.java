/*
 * Wraps one page of doctors as a list that reads null when unset.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class DoctorListEntity extends BaseEntity {
    private List<DoctorEntity> data;

    public List<DoctorEntity> getData() {
        return data;
    }
}
