/*
 * Holds one area's numeric id and short display name through plain getters and setters with no
 * checks.
 */
package com.velrezo.home.entity;

public class AreaEntity {

    private int areaId;
    private String shortName;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
