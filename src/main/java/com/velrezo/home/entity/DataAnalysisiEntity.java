package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

/**
 * The analysis of one reading: its level, the text about it and the reasons to choose from when it
 * is out of range.
 */
public class DataAnalysisiEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int meterResult;
        private String analysisResult;
        private List<UnusualReasonBean> unusualReason;

        public int getMeterResult() {
            return meterResult;
        }

        public String getAnalysisResult() {
            return analysisResult;
        }

        public List<UnusualReasonBean> getUnusualReason() {
            return unusualReason;
        }
    }

    public static class UnusualReasonBean {
        private int bloodId;
        private String bloodName;

        public int getBloodId() {
            return bloodId;
        }

        public String getBloodName() {
            return bloodName;
        }
    }
}
