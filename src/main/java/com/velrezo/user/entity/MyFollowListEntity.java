package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

/**
 * Follow-up orders of the user, with the family members they can be filtered by.
 */
public class MyFollowListEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The orders and the members.
     */
    public static class DataBean {
        private List<OrderInfoEntity> orderInfoList;
        private List<PatientsEntity> patients;

        public List<OrderInfoEntity> getOrderInfoList() {
            return orderInfoList;
        }

        public List<PatientsEntity> getPatients() {
            return patients;
        }
    }
}
