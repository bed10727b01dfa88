/*
 * Holds a doctor profile in three levels: the wrapper's data, then a Doctor and an Achievement
 * inside it. There are no setters or constructors, so any level is null when it was never filled.
 * A chain such as getData().getDoctor().getDoctorName() throws NullPointerException at the first
 * null step. All the leaf values are text.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

/**
 * A doctor's profile: the doctor and their achievements.
 */
public class DoctorInfoEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private Doctor doctor;
        private Achievement achievement;

        public Doctor getDoctor() {
            return doctor;
        }

        public Achievement getAchievement() {
            return achievement;
        }
    }

    /**
     * Personal and workplace details, all text; profilePhoto is kept as a String, not as image
     * data.
     */
    public static class Doctor {
        private String doctorName;
        private String positionName;
        private String deptName;
        private String hospitalName;
        private String synopsis;
        private String description;
        private String profilePhoto;

        public String getDoctorName() {
            return doctorName;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public String getDescription() {
            return description;
        }

        public String getProfilePhoto() {
            return profilePhoto;
        }
    }

    /**
     * Six separate free-text fields, and any of them may be null while the rest are set.
     */
    public static class Achievement {
        private String prize;
        private String school;
        private String serving;
        private String treatise;
        private String conference;
        private String representative;

        public String getPrize() {
            return prize;
        }

        public String getSchool() {
            return school;
        }

        public String getServing() {
            return serving;
        }

        public String getTreatise() {
            return treatise;
        }

        public String getConference() {
            return conference;
        }

        public String getRepresentative() {
            return representative;
        }
    }
}
