package com.velrezo.common.entity;

/**
 * An option of a multiple choice: its id, its title and whether it is chosen.
 */
public class MultiChooseEntity {
    private int id;
    private String title;
    private boolean select;

    public MultiChooseEntity(String title) {
        this.title = title;
    }

    public MultiChooseEntity(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
