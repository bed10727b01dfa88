/*
 * Holds the details of one order as plain fields. DataEntity has payment, status and timing
 * values, plus nested PatientEntity and DoctorEntity objects. Every type is a bean of matching
 * getters and setters with no validation or derived values, so whatever fills it decides what the
 * codes and times mean. The nested types are non-static inner classes, so each instance is tied to
 * an instance of its enclosing class.
 */
package com.hyphenate.easeui.entity;

import com.velrezo.common.entity.BaseEntity;

import java.io.Serializable;

public class OrderDetailEntity extends BaseEntity {

    /**
     * Null until setData is called; getData returns this same reference, so changes made through
     * it show up in this entity.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * As a non-static inner class, a DataEntity can only be created through an OrderDetailEntity
     * instance, as in outer.new DataEntity().
     */
    public class DataEntity implements Serializable {
        private PatientEntity patient;
        /**
         * Codes such as payType, orderStatus and payStatus are stored as given; this class defines
         * no values for them, and each reads 0 until set.
         */
        private int payType;
        /**
         * createTime and payTime are longs whose unit is set by whoever fills them; unset, they
         * read 0.
         */
        private long createTime;
        private int orderStatus;
        private int evaluationStatus;
        /**
         * String fields stay null until set, so callers of these getters must handle null.
         */
        private String refuseReason;
        private String orderDisease;
        private String orderNum;
        private long payTime;
        private int payStatus;
        private DoctorEntity doctor;
        private int isToHospital;
        /**
         * A double holds the amount as binary floating point, so decimal values like 0.1 are not
         * stored exactly.
         */
        private double price;
        private int inquiryGraphicType;
        private int receptionStatus;
        private String conditionDescription;
        private String hxGroupId;
        private String conditionLayout;
        private int validTime;
        private int inquiryType;

        /**
         * Setters store the argument as is, including null, with no range or state checks.
         */
        public void setPatient(PatientEntity patient) {
            this.patient = patient;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setEvaluationStatus(int evaluationStatus) {
            this.evaluationStatus = evaluationStatus;
        }

        public void setRefuseReason(String refuseReason) {
            this.refuseReason = refuseReason;
        }

        public void setOrderDisease(String orderDisease) {
            this.orderDisease = orderDisease;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setPayTime(long payTime) {
            this.payTime = payTime;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public void setDoctor(DoctorEntity doctor) {
            this.doctor = doctor;
        }

        public void setIsToHospital(int isToHospital) {
            this.isToHospital = isToHospital;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setInquiryGraphicType(int inquiryGraphicType) {
            this.inquiryGraphicType = inquiryGraphicType;
        }

        public void setReceptionStatus(int receptionStatus) {
            this.receptionStatus = receptionStatus;
        }

        public void setConditionDescription(String conditionDescription) {
            this.conditionDescription = conditionDescription;
        }

        public void setHxGroupId(String hxGroupId) {
            this.hxGroupId = hxGroupId;
        }

        public void setConditionLayout(String conditionLayout) {
            this.conditionLayout = conditionLayout;
        }

        public void setValidTime(int validTime) {
            this.validTime = validTime;
        }

        public void setInquiryType(int inquiryType) {
            this.inquiryType = inquiryType;
        }

        /**
         * Getters return the stored value or reference directly, so editing a returned
         * PatientEntity or DoctorEntity changes this order's data.
         */
        public PatientEntity getPatient() {
            return patient;
        }

        public int getPayType() {
            return payType;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getEvaluationStatus() {
            return evaluationStatus;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        public String getOrderDisease() {
            return orderDisease;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public long getPayTime() {
            return payTime;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public DoctorEntity getDoctor() {
            return doctor;
        }

        public int getIsToHospital() {
            return isToHospital;
        }

        public double getPrice() {
            return price;
        }

        public int getInquiryGraphicType() {
            return inquiryGraphicType;
        }

        public int getReceptionStatus() {
            return receptionStatus;
        }

        public String getConditionDescription() {
            return conditionDescription;
        }

        public String getHxGroupId() {
            return hxGroupId;
        }

        public String getConditionLayout() {
            return conditionLayout;
        }

        public int getValidTime() {
            return validTime;
        }

        public int getInquiryType() {
            return inquiryType;
        }

        /**
         * Inner class of DataEntity, so a PatientEntity needs a DataEntity instance to be created;
         * sex and age are unconstrained ints that read 0 until set.
         */
        public class PatientEntity implements Serializable {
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
        }

        /**
         * Inner class of DataEntity; doctorId reads 0 until set, and every other field is a String
         * that stays null until set.
         */
        public class DoctorEntity implements Serializable {
            private String profilePhoto;
            private String positionName;
            private String deptName;
            private String doctorName;
            private int doctorId;
            private String synopsis;
            private String hospitalName;

            public void setProfilePhoto(String profilePhoto) {
                this.profilePhoto = profilePhoto;
            }

            public void setPositionName(String positionName) {
                this.positionName = positionName;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public void setDoctorName(String doctorName) {
                this.doctorName = doctorName;
            }

            public void setDoctorId(int doctorId) {
                this.doctorId = doctorId;
            }

            public void setSynopsis(String synopsis) {
                this.synopsis = synopsis;
            }

            public void setHospitalName(String hospitalName) {
                this.hospitalName = hospitalName;
            }

            public String getProfilePhoto() {
                return profilePhoto;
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

            public int getDoctorId() {
                return doctorId;
            }

            public String getSynopsis() {
                return synopsis;
            }

            public String getHospitalName() {
                return hospitalName;
            }
        }
    }
}
