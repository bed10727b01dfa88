/*
 * Wraps a list of queue slots on top of BaseEntity, each with a number id, a predicted time string
 * and a queue number.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class BookDateListEntity extends BaseEntity {
    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Non-static inner class, so code creating one needs an enclosing BookDateListEntity. Its
     * three fields share names and types with AppointmentEntity's numId, predictTime and
     * queueNumber.
     */
    public class DataEntity {
        private int numId;
        private String predictTime;
        private int queueNumber;

        public void setNumId(int numId) {
            this.numId = numId;
        }

        public void setPredictTime(String predictTime) {
            this.predictTime = predictTime;
        }

        public void setQueueNumber(int queueNumber) {
            this.queueNumber = queueNumber;
        }

        public int getNumId() {
            return numId;
        }

        public String getPredictTime() {
            return predictTime;
        }

        public int getQueueNumber() {
            return queueNumber;
        }
    }
}
