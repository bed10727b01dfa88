/*
 * Full detail of one management plan: name, introduction, target group, a list of disease names
 * and a list of included services, plus numeric fields for doctor, sex, service mode, days and
 * times. Fields are plain getter and setter pairs, and both lists are kept by reference, not
 * copied.
 */
package com.velrezo.home.entity;

import java.util.List;

public class ManagerDetailEntity {

    private int manageId;
    /**
     * A double here but an int in ManageEntity, so moving an id between them needs a cast, for
     * example (int) detail.getDoctorId().
     */
    private double doctorId;
    private String manageName;
    private String manageIntroduce;
    /**
     * sex, serviceMode, days and times are all doubles, so a code of 1 reads back as 1.0. An int
     * switch or an int equality test needs a cast first.
     */
    private double sex;
    private String crowdName;
    private double serviceMode;
    private double days;
    private double times;
    /**
     * An int, matching ManageEntity's price.
     */
    private int price;
    /**
     * Kept by reference and null until set. An empty list and a missing one are different states
     * for readers.
     */
    private List<String> diseaseNames;
    private List<ServicesBean> services;

    public int getManageId() {
        return manageId;
    }

    public void setManageId(int manageId) {
        this.manageId = manageId;
    }

    public double getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(double doctorId) {
        this.doctorId = doctorId;
    }

    public String getManageName() {
        return manageName;
    }

    public void setManageName(String manageName) {
        this.manageName = manageName;
    }

    public String getManageIntroduce() {
        return manageIntroduce;
    }

    public void setManageIntroduce(String manageIntroduce) {
        this.manageIntroduce = manageIntroduce;
    }

    public double getSex() {
        return sex;
    }

    public void setSex(double sex) {
        this.sex = sex;
    }

    public String getCrowdName() {
        return crowdName;
    }

    public void setCrowdName(String crowdName) {
        this.crowdName = crowdName;
    }

    public double getServiceMode() {
        return serviceMode;
    }

    public void setServiceMode(double serviceMode) {
        this.serviceMode = serviceMode;
    }

    public double getDays() {
        return days;
    }

    public void setDays(double days) {
        this.days = days;
    }

    public double getTimes() {
        return times;
    }

    public void setTimes(double times) {
        this.times = times;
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

    public List<ServicesBean> getServices() {
        return services;
    }

    public void setServices(List<ServicesBean> services) {
        this.services = services;
    }

    /**
     * A static nested class, so it can be created without a ManagerDetailEntity, unlike the inner
     * DataEntity classes elsewhere in this package.
     */
    public static class ServicesBean {

        private String serviceName;
        private String introduce;

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }
    }
}
