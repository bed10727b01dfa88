/*
 * One hospital record with name, grade, type, address, image, home page URL, doctor count and
 * location, plus whatever BaseEntity holds. It is marked Serializable so it can be passed or
 * stored as a serialized object. Fields are plain getter and setter pairs with no checks, and
 * numeric fields default to 0 when never set.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.io.Serializable;

/**
 * Every field declared here is a String or a primitive. BaseEntity's own state is serialized only
 * if BaseEntity is itself Serializable.
 */
public class HospitalEntity extends BaseEntity implements Serializable {

    private String gradeName;
    private String hospitalImg;
    /**
     * lng and lat are doubles, unlike the String coordinates in FindDoctorRequestEntity. An unset
     * value of 0.0 cannot be told apart from a real 0.0.
     */
    private double lng;
    /**
     * Stored as given. This class does not compute it from lat and lng and does not fix its unit.
     */
    private double distance;
    private int hospitalId;
    private String typeName;
    private String hospitalAddress;
    private String hospitalName;
    private String homePageUrl;
    /**
     * An int count stored as given. It is not derived from any list of doctors.
     */
    private int doctorNum;
    private double lat;

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setHospitalImg(String hospitalImg) {
        this.hospitalImg = hospitalImg;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setHomePageUrl(String homePageUrl) {
        this.homePageUrl = homePageUrl;
    }

    public void setDoctorNum(int doctorNum) {
        this.doctorNum = doctorNum;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getGradeName() {
        return this.gradeName;
    }

    public String getHospitalImg() {
        return this.hospitalImg;
    }

    public double getLng() {
        return this.lng;
    }

    public double getDistance() {
        return this.distance;
    }

    public int getHospitalId() {
        return this.hospitalId;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public String getHospitalAddress() {
        return this.hospitalAddress;
    }

    public String getHospitalName() {
        return this.hospitalName;
    }

    public String getHomePageUrl() {
        return this.homePageUrl;
    }

    public int getDoctorNum() {
        return this.doctorNum;
    }

    public double getLat() {
        return this.lat;
    }
}
