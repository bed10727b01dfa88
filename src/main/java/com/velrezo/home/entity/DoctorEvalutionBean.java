/*
 * Carries one evaluation entry: a numeric createTime, a score kept as a String, message and image
 * text, plus nickName and headPhoto. It has plain accessors and no logic.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

public class DoctorEvalutionBean extends BaseEntity {

    /**
     * A long with no conversion here; its unit and epoch are whatever the setter received.
     */
    private long createTime;
    private String evaluationImg;
    private String evaluationMsg;
    /**
     * The score is a String, so any numeric comparison or averaging needs parsing and must handle
     * null or non-numeric text.
     */
    private String evaluationScore;
    private String headPhoto;
    private String nickName;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getEvaluationImg() {
        return evaluationImg;
    }

    public void setEvaluationImg(String evaluationImg) {
        this.evaluationImg = evaluationImg;
    }

    public String getEvaluationMsg() {
        return evaluationMsg;
    }

    public void setEvaluationMsg(String evaluationMsg) {
        this.evaluationMsg = evaluationMsg;
    }

    public String getEvaluationScore() {
        return evaluationScore;
    }

    public void setEvaluationScore(String evaluationScore) {
        this.evaluationScore = evaluationScore;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
