/*
 * Adds to BaseEntity a list of FamilyManageEntity items, exposed through a getter and setter and
 * null until set.
 */
package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class FamilyManageListEntity extends BaseEntity{

    private List<FamilyManageEntity> data;

    public List<FamilyManageEntity> getData() {
        return data;
    }

    public void setData(List<FamilyManageEntity> data) {
        this.data = data;
    }
}
