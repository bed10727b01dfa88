/*
 * Observable data-binding model of one booking or order detail, with nested doctor and patient
 * models. Getters marked @Bindable get a generated BR id, and the matching setters pass that id to
 * notifyPropertyChanged so bound views re-read the value. Setters without a notify call only store
 * the value, so views showing it refresh only on a rebind. Doctor and patient are inner classes,
 * each built on BaseObservable and notifying its own bound fields.
 */
package com.velrezo.message.entity;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.velrezo.message.BR;

public class YyMsgDetail extends BaseObservable {

    /**
     * String fields are stored exactly as supplied; lat and lng stay strings and are not parsed
     * here.
     */
    private String bookingTime;
    private String doctorAddr;
    private String week;
    private String lng;
    private String receptionCode;
    private String predictTime;
    private String refundTime;
    private String orderNum;
    private int orderStatus;
    private int refundStatus;
    private int type;
    private String doctorPhone;
    private DoctorEntity doctor;
    private PatientEntity patient;
    private int price;
    private int queueNumber;
    private int refundPrice;
    private int evaluationStatus;
    private int payStatus;
    private String lat;

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
        notifyPropertyChanged(BR.bookingTime);
    }

    /**
     * Stores without notifying, so a view already bound to this value will not refresh when it
     * changes.
     */
    public void setDoctorAddr(String doctorAddr) {
        this.doctorAddr = doctorAddr;
    }

    public void setWeek(String week) {
        this.week = week;
        notifyPropertyChanged(BR.week);
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setReceptionCode(String receptionCode) {
        this.receptionCode = receptionCode;
    }

    public void setPredictTime(String predictTime) {
        this.predictTime = predictTime;
        notifyPropertyChanged(BR.predictTime);
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
        notifyPropertyChanged(BR.orderNum);
    }

    /**
     * orderStatus is a plain int; the notify call refreshes any view whose binding expression
     * reads it.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
        notifyPropertyChanged(BR.orderStatus);
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDoctorPhone(String doctorPhone) {
        this.doctorPhone = doctorPhone;
    }

    /**
     * Replacing the whole doctor notifies BR.doctor; edits to the existing DoctorEntity notify
     * through that object's own setters instead.
     */
    public void setDoctor(DoctorEntity doctor) {
        this.doctor = doctor;
        notifyPropertyChanged(BR.doctor);
    }

    /**
     * No notify call here, so swapping in a new patient does not refresh views bound through
     * getPatient until a rebind; name edits on the current patient still notify through
     * PatientEntity.
     */
    public void setPatient(PatientEntity patient) {
        this.patient = patient;
    }

    /**
     * Price is an int and is notified, while refundPrice below is stored silently.
     */
    public void setPrice(int price) {
        this.price = price;
        notifyPropertyChanged(BR.price);
    }

    public void setQueueNumber(int queueNumber) {
        this.queueNumber = queueNumber;
    }

    public void setRefundPrice(int refundPrice) {
        this.refundPrice = refundPrice;
    }

    public void setEvaluationStatus(int evaluationStatus) {
        this.evaluationStatus = evaluationStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    @Bindable
    public String getBookingTime() {
        return bookingTime;
    }

    public String getDoctorAddr() {
        return doctorAddr;
    }

    @Bindable
    public String getWeek() {
        return week;
    }

    public String getLng() {
        return lng;
    }

    public String getReceptionCode() {
        return receptionCode;
    }

    @Bindable
    public String getPredictTime() {
        return predictTime;
    }

    public String getRefundTime() {
        return refundTime;
    }

    @Bindable
    public String getOrderNum() {
        return orderNum;
    }

    @Bindable
    public int getOrderStatus() {
        return orderStatus;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public int getType() {
        return type;
    }

    public String getDoctorPhone() {
        return doctorPhone;
    }

    @Bindable
    public DoctorEntity getDoctor() {
        return doctor;
    }

    @Bindable
    public PatientEntity getPatient() {
        return patient;
    }

    @Bindable
    public int getPrice() {
        return price;
    }

    public int getQueueNumber() {
        return queueNumber;
    }

    public int getRefundPrice() {
        return refundPrice;
    }

    public int getEvaluationStatus() {
        return evaluationStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getLat() {
        return lat;
    }

    /**
     * Inner, not static: each instance holds a reference to an enclosing YyMsgDetail and can only
     * be created through one. The two consult prices and synopsis are stored without notifying;
     * every other setter notifies.
     */
    public class DoctorEntity extends BaseObservable {

        private String positionName;
        private String deptName;
        private String doctorName;
        private String profilePhoto;
        private String synopsis;
        private int doctorId;
        private int graphicConsultPrice;
        private int phoneConsultPrice;
        private String hospitalName;

        public void setPositionName(String positionName) {
            this.positionName = positionName;
            // BR ids are shared across the module by property name, so BR.positionName matches any
            // bindable getPositionName, not just this one.
            notifyPropertyChanged(BR.positionName);
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
            notifyPropertyChanged(BR.deptName);
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
            notifyPropertyChanged(BR.doctorName);
        }

        public void setGraphicConsultPrice(int graphicConsultPrice) {
            this.graphicConsultPrice = graphicConsultPrice;
        }

        public void setProfilePhoto(String profilePhoto) {
            this.profilePhoto = profilePhoto;
            notifyPropertyChanged(BR.profilePhoto);
        }

        /**
         * Notifies BR.doctorId so a binding that reads the id, such as a click expression, sees
         * the new value.
         */
        public void setDoctorId(int doctorId) {
            this.doctorId = doctorId;
            notifyPropertyChanged(BR.doctorId);
        }

        public void setPhoneConsultPrice(int phoneConsultPrice) {
            this.phoneConsultPrice = phoneConsultPrice;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
            notifyPropertyChanged(BR.hospitalName);
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        @Bindable
        public String getPositionName() {
            return positionName;
        }

        @Bindable
        public String getDeptName() {
            return deptName;
        }

        @Bindable
        public String getDoctorName() {
            return doctorName;
        }

        public int getGraphicConsultPrice() {
            return graphicConsultPrice;
        }

        @Bindable
        public String getProfilePhoto() {
            return profilePhoto;
        }

        @Bindable
        public int getDoctorId() {
            return doctorId;
        }

        public int getPhoneConsultPrice() {
            return phoneConsultPrice;
        }

        @Bindable
        public String getHospitalName() {
            return hospitalName;
        }

        public String getSynopsis() {
            return synopsis;
        }
    }

    /**
     * Also an inner class tied to an enclosing YyMsgDetail; only patientName is bindable and
     * notifies, while sex and age are plain ints with no range check.
     */
    public class PatientEntity extends BaseObservable {

        private int sex;
        private String patientName;
        private int age;

        public void setPatientName(String patientName) {
            this.patientName = patientName;
            notifyPropertyChanged(BR.patientName);
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setAge(int age) {
            this.age = age;
        }

        @Bindable
        public String getPatientName() {
            return patientName;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }
    }

}
