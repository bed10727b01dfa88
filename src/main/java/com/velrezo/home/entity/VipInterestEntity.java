/*
 * Holds privilege detail records as a list, each with an integer type, image URL, name and three
 * lists of text lines (introduction, scope, rules). Like the other entities here, it only stores
 * values and does no checks or copying.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class VipInterestEntity extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Has the same name and type as VipLabelConfigsBean.privilegeType, but nothing in this
         * code links the two.
         */
        private int privilegeType;
        private String privilegeImgUrl;
        private String privilegeName;
        /**
         * Each of the three text lists is null unless set, and an empty list is stored as given.
         */
        private List<String> detailIntroduce;
        private List<String> detailScope;
        private List<String> detailRule;

        public int getPrivilegeType() {
            return privilegeType;
        }

        public void setPrivilegeType(int privilegeType) {
            this.privilegeType = privilegeType;
        }

        public String getPrivilegeImgUrl() {
            return privilegeImgUrl;
        }

        public void setPrivilegeImgUrl(String privilegeImgUrl) {
            this.privilegeImgUrl = privilegeImgUrl;
        }

        public String getPrivilegeName() {
            return privilegeName;
        }

        public void setPrivilegeName(String privilegeName) {
            this.privilegeName = privilegeName;
        }

        public List<String> getDetailIntroduce() {
            return detailIntroduce;
        }

        public void setDetailIntroduce(List<String> detailIntroduce) {
            this.detailIntroduce = detailIntroduce;
        }

        public List<String> getDetailScope() {
            return detailScope;
        }

        public void setDetailScope(List<String> detailScope) {
            this.detailScope = detailScope;
        }

        public List<String> getDetailRule() {
            return detailRule;
        }

        public void setDetailRule(List<String> detailRule) {
            this.detailRule = detailRule;
        }
    }
}
