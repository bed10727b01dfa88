/*
 * Wraps a list of banner records on top of BaseEntity. Each DataEntity holds an address string, an
 * id, a description and an int creation time.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class BannerEntity extends BaseEntity {


    /**
     * Only a getter is declared, so nothing in this class assigns the list. getData returns the
     * stored reference, which is null until set.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Non-static inner class, so creating one in code requires an enclosing BannerEntity instance
     * (outer.new DataEntity()).
     */
    public class DataEntity {
        private String bannerAddr;
        private int bannerId;
        private String bannerDesc;
        private int bannerCreateTime;

        public void setBannerAddr(String bannerAddr) {
            this.bannerAddr = bannerAddr;
        }

        public void setBannerId(int bannerId) {
            this.bannerId = bannerId;
        }

        public void setBannerDesc(String bannerDesc) {
            this.bannerDesc = bannerDesc;
        }

        public void setBannerCreateTime(int bannerCreateTime) {
            this.bannerCreateTime = bannerCreateTime;
        }

        public String getBannerAddr() {
            return bannerAddr;
        }

        public int getBannerId() {
            return bannerId;
        }

        public String getBannerDesc() {
            return bannerDesc;
        }

        public int getBannerCreateTime() {
            return bannerCreateTime;
        }
    }
}
