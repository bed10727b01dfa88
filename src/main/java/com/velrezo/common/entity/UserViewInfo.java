package com.velrezo.common.entity;

import android.graphics.Rect;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One picture of a preview: its address and where its thumbnail is on screen.
 */
public class UserViewInfo implements IThumbViewInfo {
    private String url;
    private Rect mBounds;

    public UserViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setBounds(Rect bounds) {
        mBounds = bounds;
    }
}
