/*
 * Holds one selectable option: id and name are fixed at construction, and check is the only field
 * that changes.
 */
package com.velrezo.home.entity;

/**
 * One choice of a sort or distance window.
 */
public class DoctorTypeEntity {
    private int id;
    private String name;
    /**
     * Starts false, and setCheck is the only way to change it.
     */
    private boolean check;

    public DoctorTypeEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
