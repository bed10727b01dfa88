/*
 * Holds one area record of five values, filled either all at once through the five-argument
 * constructor or through the empty constructor followed by setters, and read back through getters.
 */
package com.velrezo.user.entity;

public class AreasEntity {
    private Long id;
    private String areaId;
    private String bdAreId;
    private String shortName;
    /**
     * Unlike the other fields this one is snake_case, and its accessors keep the underscore
     * (getFirst_name, setFirst_name), so bean introspection sees the property as first_name.
     */
    private String first_name;

    public AreasEntity(Long id, String areaId, String bdAreId, String shortName, String first_name) {
        this.id = id;
        this.areaId = areaId;
        this.bdAreId = bdAreId;
        this.shortName = shortName;
        this.first_name = first_name;
    }
    public AreasEntity() {

    }
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
    public String getAreaId() {
        return areaId;
    }
    public String getShortName() {
        return shortName;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBdAreId() {
        return bdAreId;
    }

    public void setBdAreId(String bdAreId) {
        this.bdAreId = bdAreId;
    }
}
