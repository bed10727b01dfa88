/*
 * Holds one doctor's listing data as 29 fields with plain accessors and lets the whole object
 * travel through an Android Parcel. writeToParcel flattens every field in a fixed order, and the
 * protected Parcel constructor, reached through CREATOR.createFromParcel, reads them back in that
 * same order, so the two methods form one contract. Strings go through writeString/readString and
 * ints through writeInt/readInt; consultPrice alone is a double. No method validates or derives a
 * value, so every field holds whatever was set or unparcelled.
 */
package com.velrezo.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrezo.common.entity.BaseEntity;

public class DoctorEntity extends BaseEntity implements Parcelable {

    private String deptName;
    private int positionType;
    private String description;
    /**
     * receivePrice is an int while consultPrice is a double, so the two prices are not stored in
     * the same form.
     */
    private int receivePrice;
    private int dailyBooking;
    private int isspecial;
    private int isonline;
    private String positionName;
    private String doctorName;
    private int doctorType;
    private String profilePhoto;
    private int bookingOrderCount;
    private int doctorId;
    private int hospitalId;
    private int gradeType;
    private String gradeName;
    private int sex;
    private int deptId;
    private int dpId;
    private String hospitalName;
    private String synopsis;
    private int isconsult;
    private int isregister;
    private int positionId;
    private int consultNum;
    private int doctorClass;

    private String hxUserName;
    private int age;
    /**
     * The only floating-point field; it is parcelled with writeDouble/readDouble, so changing its
     * type means changing both parcel methods together.
     */
    private double consultPrice;

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReceivePrice(int receivePrice) {
        this.receivePrice = receivePrice;
    }

    public void setDailyBooking(int dailyBooking) {
        this.dailyBooking = dailyBooking;
    }

    public void setIsspecial(int isspecial) {
        this.isspecial = isspecial;
    }

    public void setIsonline(int isonline) {
        this.isonline = isonline;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public int getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(int doctorType) {
        this.doctorType = doctorType;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setBookingOrderCount(int bookingOrderCount) {
        this.bookingOrderCount = bookingOrderCount;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setGradeType(int gradeType) {
        this.gradeType = gradeType;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setIsconsult(int isconsult) {
        this.isconsult = isconsult;
    }

    public void setIsregister(int isregister) {
        this.isregister = isregister;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public void setConsultNum(int consultNum) {
        this.consultNum = consultNum;
    }

    public void setDoctorClass(int doctorClass) {
        this.doctorClass = doctorClass;
    }

    public void setHxUserName(String hxUserName) {
        this.hxUserName = hxUserName;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setConsultPrice(double consultPrice) {
        this.consultPrice = consultPrice;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getPositionType() {
        return positionType;
    }

    public String getDescription() {
        return description;
    }

    public int getReceivePrice() {
        return receivePrice;
    }

    public int getDailyBooking() {
        return dailyBooking;
    }

    public int getIsspecial() {
        return isspecial;
    }

    public int getIsonline() {
        return isonline;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public int getBookingOrderCount() {
        return bookingOrderCount;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public int getGradeType() {
        return gradeType;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getSex() {
        return sex;
    }

    public int getDeptId() {
        return deptId;
    }

    public int getDpId() {
        return dpId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public int getIsconsult() {
        return isconsult;
    }

    public int getIsregister() {
        return isregister;
    }

    public int getPositionId() {
        return positionId;
    }

    public int getConsultNum() {
        return consultNum;
    }

    public int getDoctorClass() {
        return doctorClass;
    }

    public String getHxUserName() {
        return hxUserName;
    }

    public int getAge() {
        return age;
    }

    public double getConsultPrice() {
        return consultPrice;
    }

    /**
     * The public no-argument constructor is declared explicitly because declaring the Parcel
     * constructor removes Java's implicit default one; without it, code could not create an empty
     * DoctorEntity and fill it through the setters.
     */
    public DoctorEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: each write here must match, in position and in type, the
        // read at the same step of DoctorEntity(Parcel). For example, deptName is written first as
        // a String and positionType second as an int; if a new int were written before deptName
        // without the constructor also reading it first, readString would consume that int's bytes
        // and every later field would be shifted.
        dest.writeString(this.deptName);
        dest.writeInt(this.positionType);
        // A null description or other null String field is written as null and read back as null
        // by Parcel, so nulls survive the round trip.
        dest.writeString(this.description);
        dest.writeInt(this.receivePrice);
        dest.writeInt(this.dailyBooking);

        dest.writeInt(this.isspecial);
        dest.writeInt(this.isonline);
        dest.writeString(this.positionName);
        dest.writeString(this.doctorName);
        dest.writeInt(this.doctorType);
        dest.writeString(this.profilePhoto);
        dest.writeInt(this.bookingOrderCount);
        dest.writeInt(this.doctorId);
        dest.writeInt(this.hospitalId);
        dest.writeInt(this.gradeType);
        dest.writeString(this.gradeName);
        dest.writeInt(this.sex);
        dest.writeInt(this.deptId);
        dest.writeInt(this.dpId);
        dest.writeString(this.hospitalName);
        dest.writeString(this.synopsis);
        dest.writeInt(this.isconsult);
        dest.writeInt(this.isregister);
        dest.writeInt(this.positionId);
        dest.writeInt(this.consultNum);
        dest.writeInt(this.doctorClass);
        dest.writeString(this.hxUserName);
        dest.writeInt(this.age);
        // Written last as a double, so it must also be the last value read; new fields appended
        // after it leave all earlier positions unchanged.
        dest.writeDouble(this.consultPrice);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; Parcel data carries no field
     * names, so position alone decides which value lands in which field.
     */
    protected DoctorEntity(Parcel in) {
        this.deptName = in.readString();
        this.positionType = in.readInt();
        this.description = in.readString();
        this.receivePrice = in.readInt();
        this.dailyBooking = in.readInt();

        this.isspecial = in.readInt();
        this.isonline = in.readInt();
        this.positionName = in.readString();
        this.doctorName = in.readString();
        this.doctorType = in.readInt();
        this.profilePhoto = in.readString();
        this.bookingOrderCount = in.readInt();
        this.doctorId = in.readInt();
        this.hospitalId = in.readInt();
        this.gradeType = in.readInt();
        this.gradeName = in.readString();
        this.sex = in.readInt();
        this.deptId = in.readInt();
        this.dpId = in.readInt();
        this.hospitalName = in.readString();
        this.synopsis = in.readString();
        this.isconsult = in.readInt();
        this.isregister = in.readInt();
        this.positionId = in.readInt();
        this.consultNum = in.readInt();
        this.doctorClass = in.readInt();
        this.hxUserName = in.readString();
        this.age = in.readInt();
        // Last read, matching the last write; readDouble pairs with writeDouble, and a readInt
        // here would misread the 8-byte value.
        this.consultPrice = in.readDouble();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, the only special content this flag
        // reports.
        return 0;
    }

    /**
     * Android unmarshalling looks up this public static field by name to rebuild DoctorEntity
     * objects, so it must keep the name CREATOR.
     */
    public static final Parcelable.Creator<DoctorEntity> CREATOR = new Parcelable.Creator<DoctorEntity>() {
        @Override
        public DoctorEntity createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which holds all the read logic.
            return new DoctorEntity(source);
        }

        @Override
        public DoctorEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill; a size of
            // 0 yields an empty array.
            return new DoctorEntity[size];
        }
    };
}
