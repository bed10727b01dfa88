/*
 * Groups the labels offered for one star value as a list of LabelBean id and text pairs, all read
 * through getters only.
 */
package com.velrezo.user.entity;

import java.util.List;

/**
 * The review labels offered for one star rating.
 */
public class LabelListEntity {
    private int star;
    /**
     * Holds the Java default of null until filled, so check it before iterating.
     */
    private List<LabelBean> labelList;

    public int getStar() {
        return star;
    }

    public List<LabelBean> getLabelList() {
        return labelList;
    }

    /**
     * One review label.
     */
    public static class LabelBean {
        private int labelId;
        private String labelMsg;

        public int getLabelId() {
            return labelId;
        }

        public String getLabelMsg() {
            return labelMsg;
        }
    }
}
