/*
 * Holds a list of recommended content items beside BaseEntity's fields. Each item carries a title,
 * author, author photo, body content, an H5 URL, a layout string plus a layout list, a count,
 * type, status and id codes, and a doctorId. data has only a getter, so it stays null unless
 * filled from outside this class. Items are plain getter and setter pairs.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class RecommendListEntity extends BaseEntity{


    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return this.data;
    }

    /**
     * A non-static inner class, so each instance holds a hidden reference to its
     * RecommendListEntity. Creating one directly needs outer.new DataEntity(), which anything
     * building instances by reflection must account for.
     */
    public class DataEntity {
        /**
         * Stored as given. No counting happens in this class.
         */
        private int concentSubs;
        /**
         * The single string here and concentLayoutList are set separately and never synced, so
         * updating one leaves the other unchanged.
         */
        private String concentLayout;
        private String concentTitle;
        /**
         * type, artType and status are independent int codes. None of their values are checked
         * here.
         */
        private int type;
        private String content;
        private String concentHeadphoto;
        /**
         * Stored as given with no format check. It is null when not set.
         */
        private String h5Url;
        private int artType;
        /**
         * An int, as in ManageEntity, but a double in ManagerDetailEntity.
         */
        private int doctorId;
        private String concentAuthor;
        private int concentId;
        /**
         * Kept by reference. The setter does not copy the caller's list.
         */
        private List<String> concentLayoutList;
        private int status;

        public void setConcentSubs(int concentSubs) {
            this.concentSubs = concentSubs;
        }

        public void setConcentLayout(String concentLayout) {
            this.concentLayout = concentLayout;
        }

        public void setConcentTitle(String concentTitle) {
            this.concentTitle = concentTitle;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setConcentHeadphoto(String concentHeadphoto) {
            this.concentHeadphoto = concentHeadphoto;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public void setArtType(int artType) {
            this.artType = artType;
        }

        public void setDoctorId(int doctorId) {
            this.doctorId = doctorId;
        }

        public void setConcentAuthor(String concentAuthor) {
            this.concentAuthor = concentAuthor;
        }

        public void setConcentId(int concentId) {
            this.concentId = concentId;
        }

        public void setConcentLayoutList(List<String> concentLayoutList) {
            this.concentLayoutList = concentLayoutList;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getConcentSubs() {
            return this.concentSubs;
        }

        public String getConcentLayout() {
            return this.concentLayout;
        }

        public String getConcentTitle() {
            return this.concentTitle;
        }

        public int getType() {
            return this.type;
        }

        public String getContent() {
            return this.content;
        }

        public String getConcentHeadphoto() {
            return this.concentHeadphoto;
        }

        public String getH5Url() {
            return this.h5Url;
        }

        public int getArtType() {
            return this.artType;
        }

        public int getDoctorId() {
            return this.doctorId;
        }

        public String getConcentAuthor() {
            return this.concentAuthor;
        }

        public int getConcentId() {
            return this.concentId;
        }

        public List<String> getConcentLayoutList() {
            return this.concentLayoutList;
        }

        public int getStatus() {
            return this.status;
        }
    }
}
