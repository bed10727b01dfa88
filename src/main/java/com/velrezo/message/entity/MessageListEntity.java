/*
 * Response wrapper extending BaseEntity that carries a list of MessageDetailEntity items in its
 * data field.
 */
package com.velrezo.message.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class MessageListEntity extends BaseEntity {


    private List<MessageDetailEntity> data;

    public List<MessageDetailEntity> getData() {
        return data;
    }

    public void setData(List<MessageDetailEntity> data) {
        this.data = data;
    }
}
