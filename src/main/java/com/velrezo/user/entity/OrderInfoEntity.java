/*
 * Read-only summary of one follow-up order, the element type of MyFollowListEntity's order list;
 * every field is read only through a getter.
 */
package com.velrezo.user.entity;

/**
 * A follow-up order.
 */
public class OrderInfoEntity {
    private String orderNum;
    private String doctorName;
    private String patientName;
    private String diagnose;
    private long followTime;
    /**
     * Kept as a raw int; nothing here turns it into a boolean.
     */
    private int ifFirst;

    public String getOrderNum() {
        return orderNum;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public long getFollowTime() {
        return followTime;
    }

    public int getIfFirst() {
        return ifFirst;
    }
}
