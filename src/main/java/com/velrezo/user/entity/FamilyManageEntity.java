/*
 * Holds one family member's identity, contact and status values, exposed through getters only, so
 * nothing in this class changes a value. It implements Serializable so an instance can be written
 * by Java serialization, for example as an Intent extra.
 */
package com.velrezo.user.entity;

import java.io.Serializable;

/**
 * A family member (patient) of the user.
 */
public class FamilyManageEntity implements Serializable {
    private int patientId;
    private String patientName;
    private String idCard;
    /**
     * sex, defaultType and proveType stay raw ints; nothing here maps them to meanings.
     */
    private int sex;
    private int age;
    private String patientAddr;
    private String patientMobile;
    private int defaultType;
    private int proveType;

    public int getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getIdCard() {
        return idCard;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getPatientAddr() {
        return patientAddr;
    }

    public String getPatientMobile() {
        return patientMobile;
    }

    public int getDefaultType() {
        return defaultType;
    }

    public int getProveType() {
        return proveType;
    }
}
