/*
 * A family member offered as a filter choice in MyFollowListEntity's data.
 */
package com.velrezo.user.entity;

/**
 * A family member to filter follow-ups by.
 */
public class PatientsEntity {
    private int patientId;
    private String patientName;
    /**
     * The only writable field, so the selection can change on the client while the id and name
     * stay fixed.
     */
    private boolean select;

    public int getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
