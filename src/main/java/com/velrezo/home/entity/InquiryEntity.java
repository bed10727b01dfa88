/*
 * Holds a list of inquiry options beside BaseEntity's fields, each with an id, type, name,
 * description and price. Both levels are plain getter and setter pairs, and the list is kept by
 * reference, not copied.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class InquiryEntity extends BaseEntity{

    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return this.data;
    }

    /**
     * A non-static inner class, so every instance carries a reference to an enclosing
     * InquiryEntity and must be created through one, as in outer.new DataEntity().
     */
    public class DataEntity {
        private String inquiryDesc;
        private int inquiryType;
        private int inquiryId;
        private String inquiryName;
        /**
         * An int, so a fractional amount such as 9.5 cannot be held. The unit is not fixed here.
         */
        private int inquiryPrice;

        public void setInquiryDesc(String inquiryDesc) {
            this.inquiryDesc = inquiryDesc;
        }

        public void setInquiryType(int inquiryType) {
            this.inquiryType = inquiryType;
        }

        public void setInquiryId(int inquiryId) {
            this.inquiryId = inquiryId;
        }

        public void setInquiryName(String inquiryName) {
            this.inquiryName = inquiryName;
        }

        public void setInquiryPrice(int inquiryPrice) {
            this.inquiryPrice = inquiryPrice;
        }

        public String getInquiryDesc() {
            return this.inquiryDesc;
        }

        public int getInquiryType() {
            return this.inquiryType;
        }

        public int getInquiryId() {
            return this.inquiryId;
        }

        public String getInquiryName() {
            return this.inquiryName;
        }

        public int getInquiryPrice() {
            return this.inquiryPrice;
        }
    }
}
