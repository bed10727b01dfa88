/*
 * Adds to BaseEntity one order's full detail: a DataEntity holding order state and payment values,
 * with a PatientEntity and a DoctorEntity nested inside it. Callers reach everything through
 * getData() and then getPatient() or getDoctor(), and any of these returns null when its setter
 * was never called. No field is validated or computed; each one is stored exactly as its setter
 * receives it.
 */
package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

public class OrderDetailEntity extends BaseEntity {

    /**
     * Null until setData is called, so a chain like getData().getPatient() throws
     * NullPointerException on an unfilled entity.
     */
    private OrderDetailEntity.DataEntity data;

    public void setData(OrderDetailEntity.DataEntity data) {
        this.data = data;
    }

    public OrderDetailEntity.DataEntity getData() {
        return data;
    }


    /**
     * Inner class: build it with order.new DataEntity(), where order is the OrderDetailEntity that
     * will own it; the instance keeps a hidden reference to that outer object.
     */
    public class DataEntity {

        /**
         * Both nested references start null; the patient and doctor objects are created separately
         * and handed in through setPatient and setDoctor.
         */
        private OrderDetailEntity.DataEntity.PatientEntity patient;
        private OrderDetailEntity.DataEntity.DoctorEntity doctor;
        private String conditionDescription;
        /**
         * Stored as double, unlike the int status fields, so fractional amounts such as 12.5 are
         * kept.
         */
        private double price;
        /**
         * The status and type values are plain ints with no checks or named constants here; each
         * reads 0 before its setter runs.
         */
        private int receptionStatus;
        private int orderStatus;
        private String orderNum;
        private String orderDisease;
        private int payStatus;
        private int inquiryGraphicType;
        private String hxGroupId;
        private int isToHospital;
        private int inquiryType;
        private int evaluationStatus;
        private String refuseReason;
        /**
         * createTime and payTime are longs while validTime is an int; all three read 0 until set.
         */
        private long createTime;
        private int validTime;
        private int payType;
        private long payTime;
        private String conditionLayout;


        /**
         * Each setter stores its argument directly, with no copy, trim or range check, so null
         * strings and negative numbers pass through unchanged.
         */
        public void setIsToHospital(int isToHospital) {
            this.isToHospital = isToHospital;
        }

        public void setReceptionStatus(int receptionStatus) {
            this.receptionStatus = receptionStatus;
        }

        public void setOrderDisease(String orderDisease) {
            this.orderDisease = orderDisease;
        }

        public void setInquiryType(int inquiryType) {
            this.inquiryType = inquiryType;
        }

        public void setPayTime(long payTime) {
            this.payTime = payTime;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setConditionLayout(String conditionLayout) {
            this.conditionLayout = conditionLayout;
        }

        /**
         * Accepts any DoctorEntity, since the type only requires some DataEntity as outer
         * instance, not necessarily this one.
         */
        public void setDoctor(OrderDetailEntity.DataEntity.DoctorEntity doctor) {
            this.doctor = doctor;
        }

        public void setInquiryGraphicType(int inquiryGraphicType) {
            this.inquiryGraphicType = inquiryGraphicType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setPatient(OrderDetailEntity.DataEntity.PatientEntity patient) {
            this.patient = patient;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setHxGroupId(String hxGroupId) {
            this.hxGroupId = hxGroupId;
        }

        public void setValidTime(int validTime) {
            this.validTime = validTime;
        }

        public void setConditionDescription(String conditionDescription) {
            this.conditionDescription = conditionDescription;
        }

        public void setEvaluationStatus(int evaluationStatus) {
            this.evaluationStatus = evaluationStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public void setRefuseReason(String refuseReason) {
            this.refuseReason = refuseReason;
        }

        /**
         * Getters return the stored values as they are; getPatient and getDoctor return the same
         * instances that were set, so changes made through them affect this order.
         */
        public int getIsToHospital() {
            return isToHospital;
        }

        public int getReceptionStatus() {
            return receptionStatus;
        }

        public String getOrderDisease() {
            return orderDisease;
        }

        public int getInquiryType() {
            return inquiryType;
        }

        public long getPayTime() {
            return payTime;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public String getConditionLayout() {
            return conditionLayout;
        }

        public OrderDetailEntity.DataEntity.DoctorEntity getDoctor() {
            return doctor;
        }

        public int getInquiryGraphicType() {
            return inquiryGraphicType;
        }

        public int getPayType() {
            return payType;
        }

        public long getCreateTime() {
            return createTime;
        }

        public OrderDetailEntity.DataEntity.PatientEntity getPatient() {
            return patient;
        }

        public double getPrice() {
            return price;
        }

        public String getHxGroupId() {
            return hxGroupId;
        }

        public int getValidTime() {
            return validTime;
        }

        public String getConditionDescription() {
            return conditionDescription;
        }

        public int getEvaluationStatus() {
            return evaluationStatus;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        /**
         * Inner class of DataEntity: create it with data.new PatientEntity(), where data is an
         * existing DataEntity.
         */
        public class PatientEntity {

            private String patientName;
            private int age;
            /**
             * sex and age are ints with no range check here; both read 0 until set.
             */
            private int sex;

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
         * Inner class of DataEntity, created the same way (data.new DoctorEntity()); holds name,
         * photo, hospital, department, position and synopsis strings plus an int doctorId.
         */
        public class DoctorEntity {

            private String positionName;
            private String deptName;
            private String doctorName;
            private String profilePhoto;
            /**
             * Unlike the other DoctorEntity fields this is a primitive, so an unset id reads 0,
             * not null.
             */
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
        }
    }
}
