/*
 * Models a feed of recent inquiry activity in three levels. The outer object adds data to
 * BaseEntity, data holds a total count and a list of entries, and each entry records a user name
 * and address, an inquiry type, an order price and a minute value. All three levels are plain
 * getter and setter pairs.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class InquiryDynamicEntity extends BaseEntity{


    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return this.data;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing InquiryDynamicEntity.
     * Creating one directly needs outer.new DataEntity(), and anything that builds instances by
     * reflection must supply that hidden outer reference.
     */
    public class DataEntity {
        /**
         * Stored independently and not checked against the size of inquiryDynamicsList, so the two
         * can disagree.
         */
        private int sum;
        private List<InquiryDynamicsListEntity> inquiryDynamicsList;

        public void setSum(int sum) {
            this.sum = sum;
        }

        public void setInquiryDynamicsList(List<InquiryDynamicsListEntity> inquiryDynamicsList) {
            this.inquiryDynamicsList = inquiryDynamicsList;
        }

        public int getSum() {
            return this.sum;
        }

        public List<InquiryDynamicsListEntity> getInquiryDynamicsList() {
            return this.inquiryDynamicsList;
        }

        /**
         * Also non-static and nested two levels deep, so an instance needs an enclosing
         * DataEntity, which in turn needs an enclosing outer entity.
         */
        public class InquiryDynamicsListEntity {
            private String userAddress;
            private int inquiryType;
            /**
             * A double here, while InquiryEntity stores its price as an int.
             */
            private double orderPrice;
            private String userName;
            /**
             * Stored as given. Nothing in this class computes or updates it.
             */
            private int minute;

            public void setUserAddress(String userAddress) {
                this.userAddress = userAddress;
            }

            public void setInquiryType(int inquiryType) {
                this.inquiryType = inquiryType;
            }

            public void setOrderPrice(double orderPrice) {
                this.orderPrice = orderPrice;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setMinute(int minute) {
                this.minute = minute;
            }

            public String getUserAddress() {
                return this.userAddress;
            }

            public int getInquiryType() {
                return this.inquiryType;
            }

            public double getOrderPrice() {
                return this.orderPrice;
            }

            public String getUserName() {
                return this.userName;
            }

            public int getMinute() {
                return this.minute;
            }
        }
    }
}
