/*
 * Holds the same six evaluation values as DoctorEvalutionBean (createTime, score, nickName, image,
 * message and headPhoto), but as a plain class that does not extend BaseEntity; it has only
 * getters and setters.
 */
package com.velrezo.home.entity;

public class EvaluateContent {

    /**
     * Defaults to 0 until it is set.
     */
    private long createTime;
    /**
     * Kept as a String, as in DoctorEvalutionBean, so values can be copied between the two classes
     * without conversion.
     */
    private String evaluationScore;
    private String nickName;
    private String evaluationImg;
    private String evaluationMsg;
    private String headPhoto;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEvaluationScore(String evaluationScore) {
        this.evaluationScore = evaluationScore;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setEvaluationImg(String evaluationImg) {
        this.evaluationImg = evaluationImg;
    }

    public void setEvaluationMsg(String evaluationMsg) {
        this.evaluationMsg = evaluationMsg;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEvaluationScore() {
        return evaluationScore;
    }

    public String getNickName() {
        return nickName;
    }

    public String getEvaluationImg() {
        return evaluationImg;
    }

    public String getEvaluationMsg() {
        return evaluationMsg;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }
}
