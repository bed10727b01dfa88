package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

/**
 * One page of a doctor's evaluations.
 */
public class DoctorEvalutionList extends BaseEntity {
    private List<DoctorEvalutionBean> data;

    public List<DoctorEvalutionBean> getData() {
        return data;
    }
}
