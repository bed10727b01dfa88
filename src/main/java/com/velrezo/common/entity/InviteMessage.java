/*
 * Plain holder of one stored friend request, mapped column for column onto the INVITE_MESSAGE
 * table by InviteMessageDao. The full constructor takes its arguments in the same order that DAO
 * reads the columns.
 */
package com.velrezo.common.entity;

/**
 * A friend request that came in: who sent it, why, when, and whether it was answered.
 */
public class InviteMessage {
    /**
     * Boxed so it can be null before the first insert; InviteMessageDao then writes the row id the
     * database assigned back here.
     */
    private Long id;
    private String from;
    private String reason;
    private long time;
    private int status;

    public InviteMessage() {
    }

    public InviteMessage(Long id, String from, String reason, long time, int status) {
        this.id = id;
        this.from = from;
        this.reason = reason;
        this.time = time;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
