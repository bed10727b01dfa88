/*
 * Response body carrying a list of patient comments, read through getData.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class CommentListEntity extends BaseEntity {
    private List<CommentEntity> data;

    public List<CommentEntity> getData() {
        return data;
    }
}
