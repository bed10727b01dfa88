/*
 * Stand-in for ZoomPreviewPicture (com.previewlibrary), which no registry serves: start() shows the
 * pictures full screen, from the given one on, in the app's own picture preview (route
 * /common/picture_preview, extras "imgList" and "position"). The look settings change nothing.
 */
package com.previewlibrary;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {
    public enum IndicatorType { Dot, Number }

    private final Activity activity;
    private List<? extends IThumbViewInfo> data = new ArrayList<>();
    private int currentIndex;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public GPreviewBuilder setData(List<? extends IThumbViewInfo> data) {
        this.data = data;
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }

    public GPreviewBuilder setSingleFling(boolean singleFling) {
        return this;
    }

    public GPreviewBuilder setDrag(boolean drag) {
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        return this;
    }

    public void start() {
        ArrayList<String> urls = new ArrayList<>();
        for (IThumbViewInfo info : data) {
            urls.add(info.getUrl());
        }
        ARouter.getInstance().build("/common/picture_preview")
                .withStringArrayList("imgList", urls)
                .withInt("position", currentIndex)
                .navigation(activity);
    }
}
