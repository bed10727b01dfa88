/*
 * Holds a smaller doctor record of 15 fields with plain accessors and parcels it in a fixed order:
 * writeToParcel writes every field, and the protected Parcel constructor, reached through CREATOR,
 * reads them back in the same sequence. Unlike DoctorEntity, consultPrice is an int here and
 * serviceTimes is added, so the two classes have different parcel layouts and one cannot be read
 * as the other.
 */
package com.velrezo.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrezo.common.entity.BaseEntity;

public class DoctorEntity2 extends BaseEntity implements Parcelable {

    private int consultNum;
    /**
     * Stored as an int and parcelled with writeInt/readInt, unlike the double consultPrice of
     * DoctorEntity.
     */
    private int consultPrice;
    private String deptName;
    private int doctorId;
    private String doctorName;
    private int doctorType;
    private String gradeName;
    private String hospitalName;
    private int isregister;
    private int isconsult;
    private int isspecial;
    private String positionName;
    private String profilePhoto;
    private String synopsis;
    /**
     * Last field in both parcel methods; new fields appended after it leave the earlier positions
     * intact.
     */
    private int serviceTimes;


    public int getConsultNum() {
        return consultNum;
    }

    public void setConsultNum(int consultNum) {
        this.consultNum = consultNum;
    }

    public int getConsultPrice() {
        return consultPrice;
    }

    public void setConsultPrice(int consultPrice) {
        this.consultPrice = consultPrice;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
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

    public int getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(int doctorType) {
        this.doctorType = doctorType;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public int getIsconsult() {
        return isconsult;
    }

    public void setIsconsult(int isconsult) {
        this.isconsult = isconsult;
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

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }


    public int getServiceTimes() {
        return serviceTimes;
    }

    public void setServiceTimes(int serviceTimes) {
        this.serviceTimes = serviceTimes;
    }

    @Override
    public int describeContents() {
        // 0 means no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write's position and type must match the read at the same step of
        // DoctorEntity2(Parcel): consultNum and consultPrice go first as two ints, then deptName
        // as a String. Swapping deptName and doctorId on only one side, for example, would make
        // readString consume an int and shift every later field.
        dest.writeInt(this.consultNum);
        dest.writeInt(this.consultPrice);
        dest.writeString(this.deptName);
        dest.writeInt(this.doctorId);
        dest.writeString(this.doctorName);
        dest.writeInt(this.doctorType);
        dest.writeString(this.gradeName);
        dest.writeString(this.hospitalName);
        dest.writeInt(this.isconsult);
        dest.writeInt(this.isregister);
        dest.writeInt(this.isspecial);
        dest.writeString(this.positionName);
        dest.writeString(this.profilePhoto);
        dest.writeString(this.synopsis);
        dest.writeInt(this.serviceTimes);
    }

    /**
     * Declaring this constructor leaves the class without an implicit no-argument one, so outside
     * this package and its subclasses, new instances come from CREATOR.createFromParcel.
     */
    protected DoctorEntity2(Parcel in) {
        this.consultNum = in.readInt();
        this.consultPrice = in.readInt();
        this.deptName = in.readString();
        this.doctorId = in.readInt();
        this.doctorName = in.readString();
        this.doctorType = in.readInt();
        this.gradeName = in.readString();
        this.hospitalName = in.readString();
        this.isconsult = in.readInt();
        this.isregister = in.readInt();
        this.isspecial = in.readInt();
        this.positionName = in.readString();
        this.profilePhoto = in.readString();
        this.synopsis = in.readString();
        // serviceTimes is read last, matching the last writeInt.
        this.serviceTimes = in.readInt();
    }

    /**
     * Looked up by name during unmarshalling to rebuild DoctorEntity2 objects; newArray returns a
     * null-filled array of the given size.
     */
    public static final Parcelable.Creator<DoctorEntity2> CREATOR = new Parcelable.Creator<DoctorEntity2>() {
        @Override
        public DoctorEntity2 createFromParcel(Parcel source) {
            // Delegates all reading to the protected constructor.
            return new DoctorEntity2(source);
        }

        @Override
        public DoctorEntity2[] newArray(int size) {
            return new DoctorEntity2[size];
        }
    };
}
