package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

/**
 * A doctor's bookable days, each with its slots.
 */
public class BookListEntity extends BaseEntity {
    private List<BookEntity> data;

    public List<BookEntity> getData() {
        return data;
    }
}
