/*
 * One patient record beside BaseEntity's fields. It holds identity (name, mobile, ID card, sex,
 * age), address and coordinates, a photo, a creation time, int status and type codes, a userId and
 * an smsCode. Getters and setters do no validation or formatting. Int fields default to 0, doubles
 * to 0.0 and strings to null.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

public class PatientEntity extends BaseEntity {


    /**
     * Stored directly, not derived from idCard or any date, so the two can disagree.
     */
    private int age;
    /**
     * defaultType, proveType, sex and status are int codes. This class enforces no allowed values
     * for them.
     */
    private int defaultType;
    private String headPhoto;
    /**
     * idCard, patientMobile and smsCode are plain Strings. Nothing here checks their format or
     * length.
     */
    private String idCard;
    /**
     * Double coordinates default to 0.0, which cannot be told apart from a real position at 0,0.
     */
    private double lat;
    private double lng;
    private String patientAddr;
    /**
     * A String rather than a long, unlike meterTime in MyDataListEntity, so it must be parsed
     * before sorting or comparing by time.
     */
    private String patientCreateTime;
    private int patientId;
    private String patientMobile;
    private String patientName;
    private int proveType;
    private int sex;
    private String smsCode;
    private int status;
    /**
     * Separate from patientId. Both are ints that default to 0, so 0 can mean unset.
     */
    private int userId;

    public void setPatientMobile(String patientMobile) {
        this.patientMobile = patientMobile;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }


    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }


    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }


    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setProveType(int proveType) {
        this.proveType = proveType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setDefaultType(int defaultType) {
        this.defaultType = defaultType;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setPatientAddr(String patientAddr) {
        this.patientAddr = patientAddr;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setPatientCreateTime(String patientCreateTime) {
        this.patientCreateTime = patientCreateTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPatientMobile() {
        return this.patientMobile;
    }

    public String getPatientName() {
        return this.patientName;
    }


    public double getLng() {
        return this.lng;
    }

    public int getPatientId() {
        return this.patientId;
    }


    public String getIdCard() {
        return this.idCard;
    }

    public int getSex() {
        return this.sex;
    }

    public String getSmsCode() {
        return this.smsCode;
    }

    public int getProveType() {
        return this.proveType;
    }

    public int getUserId() {
        return this.userId;
    }

    public int getDefaultType() {
        return this.defaultType;
    }

    public String getHeadPhoto() {
        return this.headPhoto;
    }

    public String getPatientAddr() {
        return this.patientAddr;
    }

    public int getAge() {
        return this.age;
    }

    public double getLat() {
        return this.lat;
    }


    public String getPatientCreateTime() {
        return this.patientCreateTime;
    }

    public int getStatus() {
        return this.status;
    }
}
