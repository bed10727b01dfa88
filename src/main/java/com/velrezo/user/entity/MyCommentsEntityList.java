/*
 * Adds to BaseEntity a list of MyCommentsEntity items, read and replaced through getData and
 * setData; null until set.
 */
package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class MyCommentsEntityList extends BaseEntity {

    private List<MyCommentsEntity> data;

    public List<MyCommentsEntity> getData() {
        return data;
    }

    public void setData(List<MyCommentsEntity> data) {
        this.data = data;
    }
}
