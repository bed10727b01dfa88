package com.velrezo.user.entity;

/**
 * A patient of the user.
 */
public class PainfoEntity {
    private int patientId;

    public int getPatientId() {
        return patientId;
    }
}
