/*
 * Holds one set of summary statistics beside BaseEntity's fields: counts of inquiries, bookings
 * and evaluations, an average score and two ratios. Nothing here computes the average or the
 * ratios from the counts. Every value is stored exactly as received.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

public class ScoreEntity extends BaseEntity {


    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return this.data;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing ScoreEntity and must be
     * created through one.
     */
    public class DataEntity {
        /**
         * The int counts default to 0, so a missing count reads the same as a real zero.
         */
        private int totalInquiryNum;
        /**
         * The doubles default to 0.0, so a missing ratio looks the same as a zero ratio. This
         * class does not fix whether ratios are fractions or percentages.
         */
        private double avgScore;
        private int totalBookingNum;
        private double followReplyRatio;
        private double goodRatio;
        private int totalEvaluationNum;

        public void setTotalInquiryNum(int totalInquiryNum) {
            this.totalInquiryNum = totalInquiryNum;
        }

        public void setAvgScore(double avgScore) {
            this.avgScore = avgScore;
        }

        public void setTotalBookingNum(int totalBookingNum) {
            this.totalBookingNum = totalBookingNum;
        }

        public void setFollowReplyRatio(double followReplyRatio) {
            this.followReplyRatio = followReplyRatio;
        }

        public void setGoodRatio(double goodRatio) {
            this.goodRatio = goodRatio;
        }

        public void setTotalEvaluationNum(int totalEvaluationNum) {
            this.totalEvaluationNum = totalEvaluationNum;
        }

        public int getTotalInquiryNum() {
            return this.totalInquiryNum;
        }

        public double getAvgScore() {
            return this.avgScore;
        }

        public int getTotalBookingNum() {
            return this.totalBookingNum;
        }

        public double getFollowReplyRatio() {
            return this.followReplyRatio;
        }

        public double getGoodRatio() {
            return this.goodRatio;
        }

        public int getTotalEvaluationNum() {
            return this.totalEvaluationNum;
        }
    }
}
