/*
 * Holds one doctor's full profile as plain fields with getters and setters: identity and hospital
 * details, three separately priced consult kinds, counts, rating text and several int flags.
 * DoctorPageInfoBean carries one instance of it in its data field. No method computes or checks
 * anything, so each getter returns exactly what its setter last stored, or the Java default if it
 * was never set.
 */
package com.velrezo.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrezo.common.entity.BaseEntity;

/**
 * description: 医生信息bean
 */
public class DoctorInfoBean extends BaseEntity implements Parcelable {
    private int age;
    /**
     * avgScore and goodRatio are Strings rather than numbers, so callers must parse them before
     * doing arithmetic and must cope with null or non-numeric text.
     */
    private String avgScore;
    /**
     * bookingConsultPrice, graphicConsultPrice and phoneConsultPrice are separate int fields, one
     * per consult kind; nothing here links them, so changing one never updates the others.
     */
    private int bookingConsultPrice;
    private int bookingOrderCount;
    /**
     * consultNum and bookingOrderCount are ints that default to 0 until set; nothing here
     * increments them.
     */
    private int consultNum;
    private String deptName;
    private String description;
    private int doctorClass;
    private int doctorId;
    /**
     * Strings such as doctorName and hospitalName default to null, not to an empty string, when
     * they are never set.
     */
    private String doctorName;
    private String goodRatio;
    private int graphicConsultPrice;
    private String hospitalName;
    private String hxUserName;
    //是否完善信息
    private int isPerfect;
    //是否支持电话咨询
    private int isPhoneConsult;
    /**
     * Like isPerfect and isPhoneConsult, the flags isconsult, isonline, isregister and isspecial
     * are ints, not booleans; their allowed values are not enforced here, and an unset flag reads
     * as 0.
     */
    private int isconsult;
    private int isonline;
    private int isregister;
    private int isspecial;
    private int phoneConsultPrice;
    private String positionName;
    private String profilePhoto;
    /**
     * sex is an int with no mapping to text here; turning it into a label is left to the caller.
     */
    private int sex;
    private String synopsis;

    /**
     * Public no-argument constructor, so an empty instance can be created and filled field by
     * field through the setters.
     */
    public DoctorInfoBean() {
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public int getBookingConsultPrice() {
        return bookingConsultPrice;
    }

    public void setBookingConsultPrice(int bookingConsultPrice) {
        this.bookingConsultPrice = bookingConsultPrice;
    }

    public int getBookingOrderCount() {
        return bookingOrderCount;
    }

    public void setBookingOrderCount(int bookingOrderCount) {
        this.bookingOrderCount = bookingOrderCount;
    }

    public int getConsultNum() {
        return consultNum;
    }

    public void setConsultNum(int consultNum) {
        this.consultNum = consultNum;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDoctorClass() {
        return doctorClass;
    }

    public void setDoctorClass(int doctorClass) {
        this.doctorClass = doctorClass;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getGoodRatio() {
        return goodRatio;
    }

    public void setGoodRatio(String goodRatio) {
        this.goodRatio = goodRatio;
    }

    public int getGraphicConsultPrice() {
        return graphicConsultPrice;
    }

    public void setGraphicConsultPrice(int graphicConsultPrice) {
        this.graphicConsultPrice = graphicConsultPrice;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHxUserName() {
        return hxUserName;
    }

    public void setHxUserName(String hxUserName) {
        this.hxUserName = hxUserName;
    }

    public int getIsPerfect() {
        return isPerfect;
    }

    public void setIsPerfect(int isPerfect) {
        this.isPerfect = isPerfect;
    }

    public int getIsPhoneConsult() {
        return isPhoneConsult;
    }

    /**
     * Only stores the flag; phoneConsultPrice is set separately and is not changed here.
     */
    public void setIsPhoneConsult(int isPhoneConsult) {
        this.isPhoneConsult = isPhoneConsult;
    }

    public int getIsconsult() {
        return isconsult;
    }

    public void setIsconsult(int isconsult) {
        this.isconsult = isconsult;
    }

    public int getIsonline() {
        return isonline;
    }

    public void setIsonline(int isonline) {
        this.isonline = isonline;
    }

    public int getIsregister() {
        return isregister;
    }

    public void setIsregister(int isregister) {
        this.isregister = isregister;
    }

    public int getIsspecial() {
        return isspecial;
    }

    public void setIsspecial(int isspecial) {
        this.isspecial = isspecial;
    }

    public int getPhoneConsultPrice() {
        return phoneConsultPrice;
    }

    public void setPhoneConsultPrice(int phoneConsultPrice) {
        this.phoneConsultPrice = phoneConsultPrice;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
