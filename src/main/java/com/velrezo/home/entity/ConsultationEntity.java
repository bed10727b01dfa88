/*
 * Wraps a single DataEntity on top of BaseEntity. It holds a total inquiry count, an inquiry ratio
 * as a double and a list of ConsultationsEntity items. Each item carries an inquiry type, a
 * duration, a price and an open flag, all as ints.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class ConsultationEntity extends BaseEntity {

    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public class DataEntity {
        private int totalInquiryNum;
        /**
         * A double, while InquiryDialog's builder takes the ratio as a String, so a value from
         * here must be formatted to text before it can be passed there.
         */
        private double inquiryRatio;
        private List<ConsultationsEntity> consultations;

        public void setTotalInquiryNum(int totalInquiryNum) {
            this.totalInquiryNum = totalInquiryNum;
        }

        public void setInquiryRatio(double inquiryRatio) {
            this.inquiryRatio = inquiryRatio;
        }

        public void setConsultations(List<ConsultationsEntity> consultations) {
            this.consultations = consultations;
        }

        public int getTotalInquiryNum() {
            return totalInquiryNum;
        }

        public double getInquiryRatio() {
            return inquiryRatio;
        }

        public List<ConsultationsEntity> getConsultations() {
            return consultations;
        }

        /**
         * Nested two levels deep as non-static inner classes, so creating one in code needs a
         * DataEntity, which in turn needs a ConsultationEntity.
         */
        public class ConsultationsEntity {
            private int inquiryType;
            private int duration;
            private int price;
            /**
             * A plain int like its siblings; these accessors apply no mapping or range check to
             * any of the four values.
             */
            private int isOpen;

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setInquiryType(int inquiryType) {
                this.inquiryType = inquiryType;
            }

            public void setIsOpen(int isOpen) {
                this.isOpen = isOpen;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getDuration() {
                return duration;
            }

            public int getInquiryType() {
                return inquiryType;
            }

            public int getIsOpen() {
                return isOpen;
            }

            public int getPrice() {
                return price;
            }
        }
    }
}
