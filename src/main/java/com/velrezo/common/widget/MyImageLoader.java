/*
 * Loads the path with Glide into the given view, scoped to the given context, and shows
 * ic_data_error when loading fails.
 */
package com.velrezo.common.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.velrezo.common.R;

/**
 * Loads the preview's pictures with Glide.
 */
public class MyImageLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).error(R.mipmap.ic_data_error).into(imageView);
    }
}
