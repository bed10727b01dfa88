/*
 * Reply of a profile update; its data carries only the stored head photo reference, read through a
 * getter.
 */
package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

/**
 * Reply of a profile update.
 */
public class UpdateInfoEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The stored profile.
     */
    public static class DataBean {
        private String headPhoto;

        public String getHeadPhoto() {
            return headPhoto;
        }
    }
}
