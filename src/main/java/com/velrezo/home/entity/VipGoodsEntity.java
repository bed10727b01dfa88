/*
 * Holds the VIP package list returned by the service: each entry has an id, name, description,
 * integer price and type, plus its own list of privilege labels. Every class here only stores
 * values through getters and setters. Nothing is validated, defaulted or copied, so each field
 * keeps whatever the caller or the deserializer sets, and is null until then.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class VipGoodsEntity extends BaseEntity {

    /**
     * Null until setData is called. Callers that read it straight after construction must handle a
     * null list as well as an empty one.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int vipId;
        private String vipName;
        private String vipDesc;
        /**
         * Whole numbers only. Any currency or unit is whatever the source data uses, since nothing
         * here converts it.
         */
        private int vipPrice;
        private int vipType;
        /**
         * Declared as ArrayList, not List, so setVipLabelConfigs rejects other List
         * implementations such as an unmodifiable list.
         */
        private ArrayList<VipLabelConfigsBean> vipLabelConfigs;

        public int getVipId() {
            return vipId;
        }

        public void setVipId(int vipId) {
            this.vipId = vipId;
        }

        public String getVipName() {
            return vipName;
        }

        public void setVipName(String vipName) {
            this.vipName = vipName;
        }

        public String getVipDesc() {
            return vipDesc;
        }

        public void setVipDesc(String vipDesc) {
            this.vipDesc = vipDesc;
        }

        public int getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(int vipPrice) {
            this.vipPrice = vipPrice;
        }

        public int getVipType() {
            return vipType;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * bean.
         */
        public ArrayList<VipLabelConfigsBean> getVipLabelConfigs() {
            return vipLabelConfigs;
        }

        public void setVipLabelConfigs(ArrayList<VipLabelConfigsBean> vipLabelConfigs) {
            this.vipLabelConfigs = vipLabelConfigs;
        }

        /**
         * One privilege line shown inside a package. It is nested and static, so it can be created
         * without an enclosing DataBean.
         */
        public static class VipLabelConfigsBean {

            private String privilegeName;
            private String privilegeImgUrl;
            /**
             * A String, unlike the integer vipPrice. Treating it as a number needs explicit
             * parsing that can fail on non-numeric text.
             */
            private String privilegeCost;
            private int privilegeType;
            private int privilegeNum;
            private String remark;

            public String getPrivilegeName() {
                return privilegeName;
            }

            public void setPrivilegeName(String privilegeName) {
                this.privilegeName = privilegeName;
            }

            public String getPrivilegeImgUrl() {
                return privilegeImgUrl;
            }

            public void setPrivilegeImgUrl(String privilegeImgUrl) {
                this.privilegeImgUrl = privilegeImgUrl;
            }

            public String getPrivilegeCost() {
                return privilegeCost;
            }

            public void setPrivilegeCost(String privilegeCost) {
                this.privilegeCost = privilegeCost;
            }

            public int getPrivilegeType() {
                return privilegeType;
            }

            public void setPrivilegeType(int privilegeType) {
                this.privilegeType = privilegeType;
            }

            public int getPrivilegeNum() {
                return privilegeNum;
            }

            public void setPrivilegeNum(int privilegeNum) {
                this.privilegeNum = privilegeNum;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
