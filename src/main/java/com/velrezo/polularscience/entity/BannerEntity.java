/*
 * Holds the banner reply: the base reply fields plus a data list whose items carry only a picture
 * address, readable through getters and with no setters.
 */
package com.velrezo.polularscience.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

/**
 * The banners of the articles tab.
 */
public class BannerEntity extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The banner's picture.
         */
        private String banUrl;

        public String getBanUrl() {
            return banUrl;
        }
    }
}
