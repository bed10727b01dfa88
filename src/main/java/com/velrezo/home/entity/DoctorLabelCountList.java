package com.velrezo.home.entity;

import com.google.gson.annotations.SerializedName;
import com.velrezo.common.entity.BaseEntity;

import java.util.List;

/**
 * The evaluation labels of a doctor, each with how often patients gave it.
 */
public class DoctorLabelCountList extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int count;
        @SerializedName("msg")
        private String msgX;

        public int getCount() {
            return count;
        }

        public String getMsgX() {
            return msgX;
        }
    }
}
