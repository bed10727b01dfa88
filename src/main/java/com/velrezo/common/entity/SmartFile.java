/*
 * Holds seven string fields, among them three URLs for inf, dat and pdf content, each behind a
 * plain getter and setter. Values are stored as given with no parsing or checks, and each field is
 * null until its setter runs.
 */
package com.velrezo.common.entity;

public class SmartFile {

    private String meterTime;
    private String fileNum;
    private String meterDur;
    /**
     * The URL fields are plain strings, and nothing here checks that they are well-formed.
     */
    private String infUrl;
    private String meterDaily;
    private String datUrl;
    private String pdfUrl;

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setMeterTime(String meterTime) {
        this.meterTime = meterTime;
    }

    public void setFileNum(String fileNum) {
        this.fileNum = fileNum;
    }

    public void setMeterDur(String meterDur) {
        this.meterDur = meterDur;
    }

    public void setInfUrl(String infUrl) {
        this.infUrl = infUrl;
    }

    public void setMeterDaily(String meterDaily) {
        this.meterDaily = meterDaily;
    }

    public void setDatUrl(String datUrl) {
        this.datUrl = datUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getMeterTime() {
        return meterTime;
    }

    public String getFileNum() {
        return fileNum;
    }

    public String getMeterDur() {
        return meterDur;
    }

    public String getInfUrl() {
        return infUrl;
    }

    public String getMeterDaily() {
        return meterDaily;
    }

    public String getDatUrl() {
        return datUrl;
    }
}
