/*
 * Mutable holder for the filters, location and paging choices of a doctor search. Every field has
 * a plain getter and setter pair with no validation, so a reader gets back exactly what a caller
 * stored. Numeric codes for range and sort order sit beside separate display text, and this class
 * never keeps the code and its text in step.
 */
package com.velrezo.home.entity;

public class FindDoctorRequestEntity {
    /**
     * Range as an int code, 0 until set. Its label is held apart in rangeTypeText, so changing one
     * leaves the other as it was.
     */
    private int rangeType;
    private String rangeTypeText;
    public String getRangeTypeText() {
        return rangeTypeText;
    }

    public void setRangeTypeText(String rangeTypeText) {
        this.rangeTypeText = rangeTypeText;
    }

    public int getRangeType() {
        return rangeType;
    }

    public void setRangeType(int rangeType) {
        this.rangeType = rangeType;
    }

    /**
     * Coordinates are kept as Strings, not numbers, so nothing here parses them or checks their
     * range. Null means not set.
     */
    private String lat;
    private String lng;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    private String sortOrderText;

    public String getSortOrderText() {
        return sortOrderText;
    }

    public void setSortOrderText(String sortOrderText) {
        this.sortOrderText = sortOrderText;
    }

    /**
     * Defaults to 0. Setting sortOrderText does not change this value, so a caller switching sort
     * order must set both.
     */
    private int sortOrder;

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    private String gradeType;

    public String getGradeType() {
        return gradeType;
    }

    public void setGradeType(String gradeType) {
        this.gradeType = gradeType;
    }

    /**
     * An int that defaults to 0, so an unset value and a real 0 look the same to a reader.
     */
    private int positionId;

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    /**
     * Stored and returned as an int. This class enforces no allowed values.
     */
    private int isspecial;

    public int getIsspecial() {
        return isspecial;
    }

    public void setIsspecial(int isspecial) {
        this.isspecial = isspecial;
    }

    /**
     * Defaults to 0 like the other int fields and is read back unchanged.
     */
    private int loadType;

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }
}
