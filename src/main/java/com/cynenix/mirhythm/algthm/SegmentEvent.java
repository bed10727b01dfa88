/*
 * Holds one ECG segment event: its type, level, ST value, lead, and start and end positions, each
 * read and written only through its own getter and setter. RTECG's native diagnose takes one
 * instance and diagnoseReport a list of them.
 */
package com.cynenix.mirhythm.algthm;

public class SegmentEvent {
    private short mEventType;
    private short mEventLevel;
    private short mSTValue;
    /**
     * Positions are int, while the other values are short or byte.
     */
    private int mStartPos;
    private int mEndPos;
    private byte mLeadName;

    public int getEndPos() {
        return mEndPos;
    }

    public short getEventLevel() {
        return mEventLevel;
    }

    public short getEventType() {
        return mEventType;
    }

    public byte getLeadName() {
        return mLeadName;
    }

    public short getSTValue() {
        return mSTValue;
    }

    public int getStartPos() {
        return mStartPos;
    }

    public void setEndPos(int endPos) {
        this.mEndPos = endPos;
    }

    public void setEventLevel(short eventLevel) {
        this.mEventLevel = eventLevel;
    }

    public void setEventType(short eventType) {
        this.mEventType = eventType;
    }

    public void setLeadName(byte leadName) {
        this.mLeadName = leadName;
    }

    public void setSTValue(short STValue) {
        this.mSTValue = STValue;
    }

    public void setStartPos(int startPos) {
        this.mStartPos = startPos;
    }

}
