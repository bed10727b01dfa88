/*
 * Response body listing cities, each with an area id and a short display name.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class CityListEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * When a value is absent, areaId is 0 and shortName is null.
     */
    public static class DataBean {
        private int areaId;
        private String shortName;

        public int getAreaId() {
            return areaId;
        }

        public String getShortName() {
            return shortName;
        }
    }
}
