/*
 * Holds a list of hospitals in data, beside BaseEntity's fields. There is no setter, so data stays
 * null unless it is filled from outside this class.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class HospitalListEntity extends BaseEntity{


    private List<HospitalEntity> data;

    public List<HospitalEntity> getData() {
        return this.data;
    }

}
