/*
 * Holds consultation settings: a fractional inquiryRatio, a totalInquiryNum count and a list of
 * ConsultationsBean entries, each with its own inquiryType, isOpen and price integers. Every value
 * is a plain field with a getter and setter and no checks, so unset numbers read as 0.
 */
package com.velrezo.user.entity;

import java.util.List;

public class ConsultationEntity {


    /**
     * consultations : [{"inquiryType":0,"isOpen":1,"price":100},{"inquiryType":1,"isOpen":1,"price":200}]
     * inquiryRatio : 0.7
     * totalInquiryNum : 32
     */

    private double inquiryRatio;
    private int totalInquiryNum;
    /**
     * Null until setConsultations is called; code iterating it has to allow for that.
     */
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

    public List<ConsultationsBean> getConsultations() {
        return consultations;
    }

    public void setConsultations(List<ConsultationsBean> consultations) {
        this.consultations = consultations;
    }

    /**
     * Static nested, so entries can be built without an enclosing ConsultationEntity.
     */
    public static class ConsultationsBean {
        /**
         * inquiryType : 0
         * isOpen : 1
         * price : 100
         */

        private int inquiryType;
        private int isOpen;
        /**
         * An int, so a price holds whole units only; a value such as 99.5 cannot be stored here.
         */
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
