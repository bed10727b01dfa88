/*
 * Summary of one management plan linked to a doctor: ids, name, introduction, an integer price and
 * a list of disease names. Getters and setters do no checks. The list is stored and returned by
 * reference, so a change made through either side shows in both.
 */
package com.velrezo.home.entity;

import java.util.List;

public class ManageEntity {
    /**
     * An int here but a double in ManagerDetailEntity, so passing it between the two needs a
     * conversion.
     */
    private int doctorId;
    private int manageId;
    private String manageIntroduce;
    private String manageName;
    /**
     * An int with no unit fixed here. ManagerDetailEntity also stores price as an int.
     */
    private int price;
    private List<String> diseaseNames;

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public int getManageId() {
        return manageId;
    }

    public void setManageId(int manageId) {
        this.manageId = manageId;
    }

    public String getManageIntroduce() {
        return manageIntroduce;
    }

    public void setManageIntroduce(String manageIntroduce) {
        this.manageIntroduce = manageIntroduce;
    }

    public String getManageName() {
        return manageName;
    }

    public void setManageName(String manageName) {
        this.manageName = manageName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }


    public List<String> getDiseaseNames() {
        return diseaseNames;
    }

    public void setDiseaseNames(List<String> diseaseNames) {
        this.diseaseNames = diseaseNames;
    }
}
