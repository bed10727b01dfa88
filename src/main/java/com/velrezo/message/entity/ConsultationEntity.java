/*
 * Holds an inquiry ratio, a total inquiry count and a list of consultation entries, each with an
 * int type, an int open flag and an int price. All fields are plain mutable properties with no
 * validation.
 */
package com.velrezo.message.entity;

import java.util.List;

public class ConsultationEntity {

    private double inquiryRatio;
    private int totalInquiryNum;
    private List<ConsultationsBean> consultations;

    public double getInquiryRatio() {
        return inquiryRatio;
    }

    public void setInquiryRatio(double inquiryRatio) {
        this.inquiryRatio = inquiryRatio;
    }

    public int getTotalInquiryNum() {
        return totalInquiryNum;
    }

    public void setTotalInquiryNum(int totalInquiryNum) {
        this.totalInquiryNum = totalInquiryNum;
    }

    /**
     * Returns the stored list itself, so it is null until set and changes made through it reach
     * this object.
     */
    public List<ConsultationsBean> getConsultations() {
        return consultations;
    }

    public void setConsultations(List<ConsultationsBean> consultations) {
        this.consultations = consultations;
    }

    /**
     * One consultation entry; isOpen is kept as an int, not a boolean, so whatever value is
     * supplied is stored as is.
     */
    public static class ConsultationsBean {

        private int inquiryType;
        private int isOpen;
        private int price;

        public int getInquiryType() {
            return inquiryType;
        }

        public void setInquiryType(int inquiryType) {
            this.inquiryType = inquiryType;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
