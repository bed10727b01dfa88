/*
 * Holds a list of SpecialOrderEntity items in data, while also being a SpecialOrderEntity through
 * inheritance.
 */
package com.velrezo.user.entity;

import java.util.List;

public class SpecialOrderListEntity extends SpecialOrderEntity {
    private List<SpecialOrderEntity> data;

    public void setData(List<SpecialOrderEntity> data) {
        this.data = data;
    }

    public List<SpecialOrderEntity> getData() {
        return data;
    }
}
