/*
 * Adds to BaseEntity a list of area groups, where each DataEntity pairs an areaType string with
 * its own list of AreasEntity records.
 */
package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class CityEntity extends BaseEntity {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }


    /**
     * Inner, non-static class, so each instance needs an enclosing CityEntity, as in city.new
     * DataEntity().
     */
    public class DataEntity {

        private String areaType;
        private List<AreasEntity> areas;

        public void setAreaType(String areaType) {
            this.areaType = areaType;
        }

        public void setAreas(List<AreasEntity> areas) {
            this.areas = areas;
        }

        public String getAreaType() {
            return areaType;
        }

        public List<AreasEntity> getAreas() {
            return areas;
        }
    }
}
