/*
 * Read-only card data for one doctor: name, position, hospital, department, photo reference,
 * synopsis and a receive count, each behind a getter. MyDoctorPresenter collects these into the
 * list it hands its view.
 */
package com.velrezo.user.entity;

/**
 * A doctor the user has seen.
 */
public class MyDoctorEntity {
    private String doctorName;
    private String positionName;
    private String hospitalName;
    private String deptName;
    private String profilePhoto;
    private String synopsis;
    private int receiveNum;

    public String getDoctorName() {
        return doctorName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public int getReceiveNum() {
        return receiveNum;
    }
}
