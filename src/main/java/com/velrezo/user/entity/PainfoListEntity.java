/*
 * Wraps a list of PainfoEntity items in the data field, alongside whatever state BaseEntity
 * provides.
 */
package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class PainfoListEntity extends BaseEntity {

    private List<PainfoEntity> data;

    public List<PainfoEntity> getData() {
        return data;
    }

    public void setData(List<PainfoEntity> data) {
        this.data = data;
    }
}
