/*
 * Carries one appointment's order, hospital, department, doctor, booking slot, price, patient and
 * queue details as a mutable bean. Because it implements Parcelable, it can travel inside Intents
 * or Bundles. writeToParcel writes all 22 fields in declaration order, and the Parcel constructor,
 * reached through CREATOR, reads them back in exactly that order. Getters and setters are plain
 * field accessors with no validation.
 */
package com.velrezo.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AppointmentEntity implements Parcelable {
    private String orderNum;
    private String hospitalName;//机构名
    private String deptName;//科室名
    private String doctorName;//医生名
    private String doctorHead;//医生头像
    private int doctorClass;//是否是大咖
    private String doctorAddr;
    private String bookingTime;//预约时间
    private String bookingWeek;//预约时间一周的第几天
    private int dateType;//上下午
    private String positionName;//职位
    private int bookingPrice;//价格

    private int bookDateId;
    private int doctorId;
    private int userId;
    private String patientName;
    private int patientId;
    /**
     * Starts at -1 rather than 0, so an entity whose setIfFirst was never called differs from one
     * explicitly set to 0.
     */
    private int ifFirst = -1;


    private int queueNumber;
    private String predictTime;
    private String describe;
    private int numId;

    /**
     * Leaves every field at its Java default except ifFirst, which stays -1. Values are then
     * filled through the setters.
     */
    public AppointmentEntity() {
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorHead() {
        return doctorHead;
    }

    public void setDoctorHead(String doctorHead) {
        this.doctorHead = doctorHead;
    }

    public int getDoctorClass() {
        return doctorClass;
    }

    public void setDoctorClass(int doctorClass) {
        this.doctorClass = doctorClass;
    }

    public String getDoctorAddr() {
        return doctorAddr;
    }

    public void setDoctorAddr(String doctorAddr) {
        this.doctorAddr = doctorAddr;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
    }

    public String getBookingWeek() {
        return bookingWeek;
    }

    public void setBookingWeek(String bookingWeek) {
        this.bookingWeek = bookingWeek;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public int getBookingPrice() {
        return bookingPrice;
    }

    public void setBookingPrice(int bookingPrice) {
        this.bookingPrice = bookingPrice;
    }


    public int getBookDateId() {
        return bookDateId;
    }

    public void setBookDateId(int bookDateId) {
        this.bookDateId = bookDateId;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getIfFirst() {
        return ifFirst;
    }

    public void setIfFirst(int ifFirst) {
        this.ifFirst = ifFirst;
    }

    public int getQueueNumber() {
        return queueNumber;
    }

    public void setQueueNumber(int queueNumber) {
        this.queueNumber = queueNumber;
    }

    public String getPredictTime() {
        return predictTime;
    }

    public void setPredictTime(String predictTime) {
        this.predictTime = predictTime;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getNumId() {
        return numId;
    }

    public void setNumId(int numId) {
        this.numId = numId;
    }

    /**
     * Parcel reads are positional, so each read must mirror writeToParcel's sequence of 12 strings
     * and 10 ints interleaved as declared. Reordering one side, for example writing userId before
     * doctorId, would silently swap those two ints on read. Mixing up a String slot and an int
     * slot would misalign every value after it.
     */
    protected AppointmentEntity(Parcel in) {
        orderNum = in.readString();
        hospitalName = in.readString();
        deptName = in.readString();
        doctorName = in.readString();
        doctorHead = in.readString();
        doctorClass = in.readInt();
        doctorAddr = in.readString();
        bookingTime = in.readString();
        bookingWeek = in.readString();
        dateType = in.readInt();
        positionName = in.readString();
        bookingPrice = in.readInt();
        bookDateId = in.readInt();
        doctorId = in.readInt();
        userId = in.readInt();
        patientName = in.readString();
        patientId = in.readInt();
        ifFirst = in.readInt();
        queueNumber = in.readInt();
        predictTime = in.readString();
        describe = in.readString();
        numId = in.readInt();
    }

    /**
     * CREATOR must be public, static, final and named exactly this, because Android's Parcelable
     * mechanism looks it up by name to rebuild instances. newArray just allocates a typed array of
     * the requested size.
     */
    public static final Creator<AppointmentEntity> CREATOR = new Creator<AppointmentEntity>() {
        @Override
        public AppointmentEntity createFromParcel(Parcel in) {
            return new AppointmentEntity(in);
        }

        @Override
        public AppointmentEntity[] newArray(int size) {
            return new AppointmentEntity[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding its write here and its read in the Parcel constructor at the
        // same position. A null String is written and read back as null.
        dest.writeString(orderNum);
        dest.writeString(hospitalName);
        dest.writeString(deptName);
        dest.writeString(doctorName);
        dest.writeString(doctorHead);
        dest.writeInt(doctorClass);
        dest.writeString(doctorAddr);
        dest.writeString(bookingTime);
        dest.writeString(bookingWeek);
        dest.writeInt(dateType);
        dest.writeString(positionName);
        dest.writeInt(bookingPrice);
        dest.writeInt(bookDateId);
        dest.writeInt(doctorId);
        dest.writeInt(userId);
        dest.writeString(patientName);
        dest.writeInt(patientId);
        // Written as-is, so the -1 default survives a parcel round trip.
        dest.writeInt(ifFirst);
        dest.writeInt(queueNumber);
        dest.writeString(predictTime);
        dest.writeString(describe);
        dest.writeInt(numId);
    }
}
