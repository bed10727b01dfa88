/*
 * Holds one order as private fields with getters and setters, and makes it Parcelable so an
 * Android Parcel can carry it between components. The doctor and patient details are nested
 * Parcelable types, written inside the order's parcel with writeParcelable and read back with
 * their own class loaders. A Parcel stores values by position and carries no field names. So
 * writeToParcel and each Parcel constructor must visit the same fields, in the same order, with
 * matching types. Each CREATOR field is what the Android framework uses to rebuild its type from a
 * parcel.
 */
package com.velrezo.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrezo.common.entity.BaseEntity;

/**
 * Only fields declared in this class are written and read by the parcel methods below. Any state
 * held by BaseEntity does not travel, so a copy rebuilt from a parcel has just these fields.
 */
public class OrderEntity extends BaseEntity implements Parcelable {

    private String bookingTime;
    private String doctorAddr;
    private String week;
    /**
     * The lng and lat coordinates are kept as Strings, so they cross the parcel as text exactly as
     * stored, and any numeric use needs parsing by the reader.
     */
    private String lng;
    private String predictTime;
    private int queueNumber;
    private String orderNum;
    private int orderStatus;
    private int type;
    private String doctorPhone;
    /**
     * doctor and patient may be null. writeParcelable records a null marker for them, and
     * readParcelable then returns null on the other side.
     */
    private DoctorEntity doctor;
    private PatientEntity patient;
    /**
     * price is a double while refundPrice is an int. The parcel keeps each in its own type
     * (writeDouble, writeInt), so changing either field's type means changing both writeToParcel
     * and the Parcel constructor.
     */
    private double price;
    private int payStatus;
    private String lat;
    private int receptionStatus;
    private int inquiryGraphicType;
    private int inquiryType;
    /**
     * This is the only long field. It is written with writeLong and read with readLong, so it
     * keeps its full 64-bit range through the parcel.
     */
    private long refundTime;
    private int refundPrice;
    private int refundStatus;
    private String receptionCode;
    private int evaluationStatus;

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
    }

    public void setDoctorAddr(String doctorAddr) {
        this.doctorAddr = doctorAddr;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setPredictTime(String predictTime) {
        this.predictTime = predictTime;
    }

    public int getQueueNumber() {
        return queueNumber;
    }

    public void setQueueNumber(int queueNumber) {
        this.queueNumber = queueNumber;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDoctorPhone(String doctorPhone) {
        this.doctorPhone = doctorPhone;
    }

    public void setDoctor(DoctorEntity doctor) {
        this.doctor = doctor;
    }

    public void setPatient(PatientEntity patient) {
        this.patient = patient;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public String getDoctorAddr() {
        return doctorAddr;
    }

    public String getWeek() {
        return week;
    }

    public String getLng() {
        return lng;
    }

    public String getPredictTime() {
        return predictTime;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getType() {
        return type;
    }

    public String getDoctorPhone() {
        return doctorPhone;
    }

    public DoctorEntity getDoctor() {
        return doctor;
    }

    public PatientEntity getPatient() {
        return patient;
    }

    public double getPrice() {
        return price;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getLat() {
        return lat;
    }

    public int getReceptionStatus() {
        return receptionStatus;
    }

    public void setReceptionStatus(int receptionStatus) {
        this.receptionStatus = receptionStatus;
    }

    public int getInquiryGraphicType() {
        return inquiryGraphicType;
    }

    public void setInquiryGraphicType(int inquiryGraphicType) {
        this.inquiryGraphicType = inquiryGraphicType;
    }

    public int getInquiryType() {
        return inquiryType;
    }

    public void setInquiryType(int inquiryType) {
        this.inquiryType = inquiryType;
    }


    public long getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(long refundTime) {
        this.refundTime = refundTime;
    }

    public int getRefundPrice() {
        return refundPrice;
    }

    public void setRefundPrice(int refundPrice) {
        this.refundPrice = refundPrice;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getReceptionCode() {
        return receptionCode;
    }

    public void setReceptionCode(String receptionCode) {
        this.receptionCode = receptionCode;
    }

    public int getEvaluationStatus() {
        return evaluationStatus;
    }

    public void setEvaluationStatus(int evaluationStatus) {
        this.evaluationStatus = evaluationStatus;
    }

    /**
     * Declared static so its CREATOR can build it without an OrderEntity instance. It is parcelled
     * as its own object inside the order's parcel, with seven fields.
     */
    public static class DoctorEntity implements Parcelable {

        private String positionName;
        private String deptName;
        private String doctorName;
        private String profilePhoto;
        private int doctorId;
        private String hospitalName;
        private String synopsis;

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public void setProfilePhoto(String profilePhoto) {
            this.profilePhoto = profilePhoto;
        }

        public void setDoctorId(int doctorId) {
            this.doctorId = doctorId;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getProfilePhoto() {
            return profilePhoto;
        }

        public int getDoctorId() {
            return doctorId;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getSynopsis() {
            return synopsis;
        }


        @Override
        public int describeContents() {
            // Returning 0 tells Parcel that the object holds no special contents such as file
            // descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This sequence is the wire format. doctorId is the single int, sitting between
            // profilePhoto and hospitalName, and the Parcel constructor below must read the fields
            // in exactly this order.
            dest.writeString(this.positionName);
            dest.writeString(this.deptName);
            dest.writeString(this.doctorName);
            dest.writeString(this.profilePhoto);
            dest.writeInt(this.doctorId);
            dest.writeString(this.hospitalName);
            dest.writeString(this.synopsis);
        }

        /**
         * No-argument constructor for building the object through its setters, apart from the
         * Parcel path.
         */
        public DoctorEntity() {
        }

        /**
         * Reads the fields back in write order. If readInt were moved to another slot, every later
         * field would be filled from the wrong value.
         */
        protected DoctorEntity(Parcel in) {
            this.positionName = in.readString();
            this.deptName = in.readString();
            this.doctorName = in.readString();
            this.profilePhoto = in.readString();
            this.doctorId = in.readInt();
            this.hospitalName = in.readString();
            this.synopsis = in.readString();
        }

        /**
         * readParcelable looks up this static field to call createFromParcel. newArray(2) returns
         * an array of two null slots for typed array reads.
         */
        public static final Creator<DoctorEntity> CREATOR = new Creator<DoctorEntity>() {
            @Override
            public DoctorEntity createFromParcel(Parcel source) {
                return new DoctorEntity(source);
            }

            @Override
            public DoctorEntity[] newArray(int size) {
                return new DoctorEntity[size];
            }
        };
    }

    /**
     * Three fields are parcelled: a String followed by two ints. A sex or age that was never set
     * is 0, and 0 is what travels through the parcel.
     */
    public static class PatientEntity implements Parcelable {

        private String patientName;
        private int sex;
        private int age;

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getPatientName() {
            return patientName;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes patientName, then sex, then age. The Parcel constructor reads them back in
            // that same order.
            dest.writeString(this.patientName);
            dest.writeInt(this.sex);
            dest.writeInt(this.age);
        }

        public PatientEntity() {
        }

        protected PatientEntity(Parcel in) {
            this.patientName = in.readString();
            this.sex = in.readInt();
            this.age = in.readInt();
        }

        public static final Creator<PatientEntity> CREATOR = new Creator<PatientEntity>() {
            @Override
            public PatientEntity createFromParcel(Parcel source) {
                return new PatientEntity(source);
            }

            @Override
            public PatientEntity[] newArray(int size) {
                return new PatientEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        // No special contents here either.
        return 0;
    }


    /**
     * Writes all 23 fields in declaration order. Adding a field means adding it at the matching
     * position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bookingTime);
        dest.writeString(this.doctorAddr);
        dest.writeString(this.week);
        dest.writeString(this.lng);
        dest.writeString(this.predictTime);
        dest.writeInt(this.queueNumber);
        dest.writeString(this.orderNum);
        dest.writeInt(this.orderStatus);
        dest.writeInt(this.type);
        dest.writeString(this.doctorPhone);
        // The flags pass through to each nested object's own writeToParcel. The nested data is
        // preceded by its class name so the reader can find the right CREATOR.
        dest.writeParcelable(this.doctor, flags);
        dest.writeParcelable(this.patient, flags);
        dest.writeDouble(this.price);
        dest.writeInt(this.payStatus);
        dest.writeString(this.lat);
        dest.writeInt(this.receptionStatus);
        dest.writeInt(this.inquiryGraphicType);
        dest.writeInt(this.inquiryType);
        dest.writeLong(this.refundTime);
        dest.writeInt(this.refundPrice);
        dest.writeInt(this.refundStatus);
        dest.writeString(this.receptionCode);
        dest.writeInt(this.evaluationStatus);
    }

    /**
     * Used when an order is filled through setters instead of being read from a parcel.
     */
    public OrderEntity() {
    }

    /**
     * Mirrors writeToParcel step by step, reading 23 values. For example, price is the thirteenth
     * value, read with readDouble right after the two nested objects.
     */
    protected OrderEntity(Parcel in) {
        this.bookingTime = in.readString();
        this.doctorAddr = in.readString();
        this.week = in.readString();
        this.lng = in.readString();
        this.predictTime = in.readString();
        this.queueNumber = in.readInt();
        this.orderNum = in.readString();
        this.orderStatus = in.readInt();
        this.type = in.readInt();
        this.doctorPhone = in.readString();
        // The given class loader resolves the class name that writeParcelable stored, so
        // DoctorEntity and PatientEntity can be found and their CREATORs used.
        this.doctor = in.readParcelable(DoctorEntity.class.getClassLoader());
        this.patient = in.readParcelable(PatientEntity.class.getClassLoader());
        this.price = in.readDouble();
        this.payStatus = in.readInt();
        this.lat = in.readString();
        this.receptionStatus = in.readInt();
        this.inquiryGraphicType = in.readInt();
        this.inquiryType = in.readInt();
        this.refundTime = in.readLong();
        this.refundPrice = in.readInt();
        this.refundStatus = in.readInt();
        this.receptionCode = in.readString();
        this.evaluationStatus = in.readInt();
    }

    /**
     * createFromParcel hands the parcel to the protected constructor. newArray(3) returns an
     * OrderEntity array with three null slots for the framework to fill.
     */
    public static final Parcelable.Creator<OrderEntity> CREATOR = new Parcelable.Creator<OrderEntity>() {
        @Override
        public OrderEntity createFromParcel(Parcel source) {
            return new OrderEntity(source);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            return new OrderEntity[size];
        }
    };
}
