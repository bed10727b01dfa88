/*
 * Holds a list of FamilyManageEntity items in data, which stays null until setData is called; the
 * class adds no logic beyond its two accessors.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

/**
 * description:家庭成员实例 多个
 */
public class FamilyManageListEntity extends BaseEntity {

    private List<FamilyManageEntity> data;

    public List<FamilyManageEntity> getData() {
        return data;
    }

    public void setData(List<FamilyManageEntity> data) {
        this.data = data;
    }
}
