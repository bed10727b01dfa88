/*
 * Holds one message from the message list response as private fields with getters only. There are
 * no setters and no constructor, so the fields can be filled only by reflection, as a JSON mapper
 * does.
 */
package com.velrezo.message.entity;

/**
 * One message of the message lists: a booking (type 1, with the booking's details), an inquiry
 * (type 3) or a system message (type 4; pushConfigId 46 is a doctor's friend request).
 */
public class MessageDetailEntity {

    /**
     * The times in this class are kept as text, unlike the long addTime of the advice records.
     */
    private String addTime;
    private String pushTitle;
    private String pushContent;
    /**
     * Like every int field here, it stays 0 when the response leaves it out, so a 0 cannot be told
     * apart from a missing value.
     */
    private int pushConfigId;
    private int doctorId;
    private String patientName;
    private String orderNum;
    private int bookingPrice;
    private String hospitalName;
    private String deptName;
    private int doctorType;
    private String bookingTime;
    private String remark;

    public String getAddTime() {
        return addTime;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public int getPushConfigId() {
        return pushConfigId;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getBookingPrice() {
        return bookingPrice;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getDoctorType() {
        return doctorType;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public String getRemark() {
        return remark;
    }
}
