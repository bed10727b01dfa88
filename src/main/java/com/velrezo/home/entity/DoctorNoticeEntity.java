package com.velrezo.home.entity;

/**
 * A doctor's notice: its text and when it was posted (epoch milliseconds).
 */
public class DoctorNoticeEntity {
    private String noticeContent;
    private long createTime;

    public String getNoticeContent() {
        return noticeContent;
    }

    public long getCreateTime() {
        return createTime;
    }
}
