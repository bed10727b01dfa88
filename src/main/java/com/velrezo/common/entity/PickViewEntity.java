package com.velrezo.common.entity;

/**
 * An option of a picker: the text shown and its id, with a second id and text that go with it
 * (such as a queue number and its time).
 */
public class PickViewEntity {
    private String text;
    private int id;
    private String text2;
    private int id2;

    public PickViewEntity(String text, int id) {
        this.text = text;
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public int getId() {
        return id;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public int getId2() {
        return id2;
    }

    public void setId2(int id2) {
        this.id2 = id2;
    }

    @Override
    public String toString() {
        return text;
    }
}
