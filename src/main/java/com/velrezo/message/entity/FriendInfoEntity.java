package com.velrezo.message.entity;

/**
 * A doctor's friend request to the user. friendStatus: 1 waiting, 0 accepted, 2 refused, 3 expired;
 * the times are milliseconds as text.
 */
public class FriendInfoEntity {

    private int friendId;
    private int doctorId;
    private String doctorName;
    private String doctorPhoto;
    private String reason;
    private int friendStatus;
    private String createTime;
    private String updateTime;

    public int getFriendId() {
        return friendId;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorPhoto() {
        return doctorPhoto;
    }

    public String getReason() {
        return reason;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
