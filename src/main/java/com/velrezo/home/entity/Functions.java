/*
 * Describes one function entry (jump address, id, name and image URL) and makes it Parcelable, so
 * it can be put into an Android Bundle or Intent. The Parcel constructor and writeToParcel must
 * handle the four fields in the same order: string, int, string, string. CREATOR links them for
 * the platform when it rebuilds instances.
 */
package com.velrezo.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

//功能
public class Functions implements Parcelable {
    /**
     * 功能跳转地址
     */
    private String functionAddr;

    /**
     * 功能id
     */
    private int functionId;

    /**
     * 功能名称
     */
    private String functionName;

    /**
     * 功能图片URL
     */
    private String functionPhoto;


    public Functions() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field on
     * one side only shifts every later value, for example reading an int where a string was
     * written.
     */
    protected Functions(Parcel in) {
        functionAddr = in.readString();
        functionId = in.readInt();
        functionName = in.readString();
        functionPhoto = in.readString();
    }

    public String getFunctionAddr() {
        return this.functionAddr;
    }

    public void setFunctionAddr(String functionAddr) {
        this.functionAddr = functionAddr;
    }

    public int getFunctionId() {
        return this.functionId;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public String getFunctionName() {
        return this.functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionPhoto() {
        return this.functionPhoto;
    }

    public void setFunctionPhoto(String functionPhoto) {
        this.functionPhoto = functionPhoto;
    }

    /**
     * This order is the contract with the Parcel constructor: address, id, name, photo. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(functionAddr);
        dest.writeInt(functionId);
        dest.writeString(functionName);
        dest.writeString(functionPhoto);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android Parcelable mechanism looks up this static field by name to rebuild single
     * instances and arrays of this type.
     */
    public static final Creator<Functions> CREATOR = new Creator<Functions>() {
        @Override
        public Functions createFromParcel(Parcel in) {
            return new Functions(in);
        }

        @Override
        public Functions[] newArray(int size) {
            return new Functions[size];
        }
    };
}
