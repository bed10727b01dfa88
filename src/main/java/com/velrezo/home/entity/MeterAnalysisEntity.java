/*
 * Result of analysing a meter reading: the meter type, a text result, an int result code and a
 * list of unusual reasons. Each reason names a blood item and gives its id.
 */
package com.velrezo.home.entity;

import java.util.List;

public class MeterAnalysisEntity {

    /**
     * A boxed Double, so it defaults to null, not 0. Unboxing it to a double while it is unset
     * throws NullPointerException.
     */
    private Double meterType;
    private String analysisResult;
    /**
     * An int here but a String in MyDataListEntity.DataBean, so comparing the two needs a
     * conversion.
     */
    private int meterResult;
    private List<UnusualReasonBean> unusualReason;

    public Double getMeterType() {
        return meterType;
    }

    public void setMeterType(Double meterType) {
        this.meterType = meterType;
    }
    public String getAnalysisResult() {
        return analysisResult;
    }

    public void setAnalysisResult(String analysisResult) {
        this.analysisResult = analysisResult;
    }

    public int getMeterResult() {
        return meterResult;
    }

    public void setMeterResult(int meterResult) {
        this.meterResult = meterResult;
    }

    public List<UnusualReasonBean> getUnusualReason() {
        return unusualReason;
    }

    public void setUnusualReason(List<UnusualReasonBean> unusualReason) {
        this.unusualReason = unusualReason;
    }

    /**
     * A static nested class, so it can be built without an enclosing MeterAnalysisEntity.
     */
    public static class UnusualReasonBean {

        private String bloodName;
        /**
         * Also a boxed Double that may be null. Compare values with equals after a null check, not
         * with ==.
         */
        private Double bloodId;

        public Double getBloodId() {
            return bloodId;
        }

        public void setBloodId(Double bloodId) {
            this.bloodId = bloodId;
        }

        public String getBloodName() {
            return bloodName;
        }

        public void setBloodName(String bloodName) {
            this.bloodName = bloodName;
        }
    }


}
