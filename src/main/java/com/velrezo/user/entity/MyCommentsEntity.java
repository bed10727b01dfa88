/*
 * Holds one evaluation record that joins doctor values (id, name, position name, head portrait),
 * patient values (name, head portrait) and the evaluation itself: message, integer score, order
 * type and creation time. It extends BaseEntity, and MyCommentsEntityList keeps a list of these,
 * so each list element also carries whatever BaseEntity declares. Every field has a plain getter
 * and setter with no checks.
 */
package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

public class MyCommentsEntity extends BaseEntity {
    /**
     * A long, so it can hold values beyond the int range; it reads 0 until set.
     */
    private long createTime;
    private String doctorHeadPortrait;
    private int doctorId;
    private String doctorName;
    private String doctorPositionName;
    private String evaluationMsg;
    /**
     * An int with no range check here; whatever the setter receives is kept as given.
     */
    private int evaluationScore;
    private int orderType;
    private String patientHeadPortrait;
    /**
     * Strings default to null, so the name and portrait getters return null on an entity that was
     * never filled.
     */
    private String patientName;

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDoctorHeadPortrait() {
        return this.doctorHeadPortrait;
    }

    public void setDoctorHeadPortrait(String doctorHeadPortrait) {
        this.doctorHeadPortrait = doctorHeadPortrait;
    }

    public int getDoctorId() {
        return this.doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return this.doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorPositionName() {
        return this.doctorPositionName;
    }

    public void setDoctorPositionName(String doctorPositionName) {
        this.doctorPositionName = doctorPositionName;
    }

    public String getEvaluationMsg() {
        return this.evaluationMsg;
    }

    public void setEvaluationMsg(String evaluationMsg) {
        this.evaluationMsg = evaluationMsg;
    }

    public int getEvaluationScore() {
        return this.evaluationScore;
    }

    public void setEvaluationScore(int evaluationScore) {
        this.evaluationScore = evaluationScore;
    }

    public int getOrderType() {
        return this.orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getPatientHeadPortrait() {
        return this.patientHeadPortrait;
    }

    public void setPatientHeadPortrait(String patientHeadPortrait) {
        this.patientHeadPortrait = patientHeadPortrait;
    }

    public String getPatientName() {
        return this.patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }
}
