/*
 * Describes one booking day: a week label, a booking date held in two string forms, and a list of
 * DetailEntity slots. Each slot has a date id, a date type, a price, an address and a full flag.
 * getDetail returns the stored list itself, so changes made through it show up in this entity.
 */
package com.velrezo.home.entity;

import java.util.List;

public class BookEntity {

    private String weekTime;
    private String bookingTime;
    /**
     * Kept as a string separate from bookingTime. The two are set independently, and nothing here
     * keeps them consistent.
     */
    private String bookingTimeMD;
    private List<DetailEntity> detail;

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
    }

    public void setDetail(List<DetailEntity> detail) {
        this.detail = detail;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public String getBookingTimeMD() {
        return bookingTimeMD;
    }

    public void setBookingTimeMD(String bookingTimeMD) {
        this.bookingTimeMD = bookingTimeMD;
    }

    public List<DetailEntity> getDetail() {
        return detail;
    }

    public String getWeekTime() {
        return weekTime;
    }

    public void setWeekTime(String weekTime) {
        this.weekTime = weekTime;
    }

    /**
     * Non-static inner class. Its dateType, bookingPrice and doctorAddr share names and types with
     * the same fields in AppointmentEntity.
     */
    public class DetailEntity {
        private int dateId;
        private int dateType;
        private int bookingPrice;
        private String doctorAddr;
        /**
         * Stored as a plain int, so the setter accepts any value without mapping or range checks.
         */
        private int isFull;

        public void setDoctorAddr(String doctorAddr) {
            this.doctorAddr = doctorAddr;
        }

        public void setDateType(int dateType) {
            this.dateType = dateType;
        }

        public void setBookingPrice(int bookingPrice) {
            this.bookingPrice = bookingPrice;
        }

        public void setDateId(int dateId) {
            this.dateId = dateId;
        }

        public void setIsFull(int isFull) {
            this.isFull = isFull;
        }

        public String getDoctorAddr() {
            return doctorAddr;
        }

        public int getDateType() {
            return dateType;
        }

        public int getBookingPrice() {
            return bookingPrice;
        }

        public int getDateId() {
            return dateId;
        }

        public int getIsFull() {
            return isFull;
        }
    }
}
