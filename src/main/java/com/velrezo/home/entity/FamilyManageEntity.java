package com.velrezo.home.entity;

/**
 * A family member the user books and consults for.
 */
public class FamilyManageEntity {
    private int patientId;
    private String patientName;

    public int getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }
}
