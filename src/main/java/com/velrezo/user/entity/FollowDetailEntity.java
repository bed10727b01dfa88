/*
 * Holds one follow record tied to a doctor (id, name, profile photo), several integer status and
 * id values, an addTalkPrice, and a list of FollowTalksBean entries. Each entry keeps its
 * talkContent text, a talkLead integer and a talkTime stored as long. Every value is a mutable
 * field with a getter and setter; nothing is validated or derived.
 */
package com.velrezo.user.entity;

import java.util.List;

public class FollowDetailEntity {


    /**
     * doctorId : 25
     * status : 0
     * isUseradd : 0
     * orderplanId : 24142
     * addTalkPrice : 0
     * followTalks : [{"talkContent":"bbbbbbbbbbbb","talkLead":1,"talkTime":1491241220000}]
     */

    private int doctorId;
    /**
     * doctorName and profilePhoto do not appear in the sample above but are read and written like
     * the other fields.
     */
    private String doctorName;
    private String profilePhoto;
    private int status;
    private int isUseradd;
    private int orderplanId;
    private int addTalkPrice;
    /**
     * Null until setFollowTalks is called; the setter keeps the caller's list itself, so later
     * changes to that list show through getFollowTalks.
     */
    private List<FollowTalksBean> followTalks;

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsUseradd() {
        return isUseradd;
    }

    public void setIsUseradd(int isUseradd) {
        this.isUseradd = isUseradd;
    }

    public int getOrderplanId() {
        return orderplanId;
    }

    public void setOrderplanId(int orderplanId) {
        this.orderplanId = orderplanId;
    }

    public int getAddTalkPrice() {
        return addTalkPrice;
    }

    public void setAddTalkPrice(int addTalkPrice) {
        this.addTalkPrice = addTalkPrice;
    }

    public List<FollowTalksBean> getFollowTalks() {
        return followTalks;
    }

    public void setFollowTalks(List<FollowTalksBean> followTalks) {
        this.followTalks = followTalks;
    }

    /**
     * Static nested, so talk entries can be created on their own, without a FollowDetailEntity
     * instance.
     */
    public static class FollowTalksBean {
        /**
         * talkContent : bbbbbbbbbbbb
         * talkLead : 1
         * talkTime : 1491241220000
         */

        private String talkContent;
        private int talkLead;
        /**
         * A long rather than an int: values like the 1491241220000 in the sample exceed
         * Integer.MAX_VALUE (2147483647) and would not fit.
         */
        private long talkTime;

        public String getTalkContent() {
            return talkContent;
        }

        public void setTalkContent(String talkContent) {
            this.talkContent = talkContent;
        }

        public int getTalkLead() {
            return talkLead;
        }

        public void setTalkLead(int talkLead) {
            this.talkLead = talkLead;
        }

        public long getTalkTime() {
            return talkTime;
        }

        public void setTalkTime(long talkTime) {
            this.talkTime = talkTime;
        }
    }
}
