package com.velrezo.message.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the doctor advice sent to the user.
 */
public class DoctorAdviceEntity {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One piece of advice: the doctor (and his chat id), the text, an optional related article,
     * and whether the user has yet to reply (userReadStatus 1).
     */
    public static class RecordsBean implements Serializable {
        private String doctorName;
        private String profilePhoto;
        private String hxName;
        private long addTime;
        private String pushContent;
        private String h5Name;
        private String h5Url;
        private int userReadStatus;

        public String getDoctorName() {
            return doctorName;
        }

        public String getProfilePhoto() {
            return profilePhoto;
        }

        public String getHxName() {
            return hxName;
        }

        public long getAddTime() {
            return addTime;
        }

        public String getPushContent() {
            return pushContent;
        }

        public String getH5Name() {
            return h5Name;
        }

        public String getH5Url() {
            return h5Url;
        }

        public int getUserReadStatus() {
            return userReadStatus;
        }
    }
}
