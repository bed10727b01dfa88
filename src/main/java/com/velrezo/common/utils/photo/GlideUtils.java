/*
 * Loads images into ImageViews with Glide, cropped to a circle, from either a URL or a resource
 * id. All requests use the application context read once when the class loads. The loaders that
 * take an ignoreCache flag bypass Glide's memory and disk caches when it is true.
 */
package com.velrezo.common.utils.photo;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velrezo.common.R;
import com.velrezo.common.ui.BaseApp;

public class GlideUtils {
    /**
     * Taken from BaseApp when the class initializes, so requests are tied to the application
     * rather than to a screen.
     */
    private static Context context = BaseApp.getContext();



    /**
     * The same drawable serves as placeholder while loading and as the image shown on failure.
     */
    public static void loadDoctorCircle(String url, ImageView imgView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.doctor_man_placeholder)
                .error(R.mipmap.doctor_man_placeholder)
                .apply(circleOptions)
                .into(imgView);
    }

    /**
     * Static fields initialize before any static method runs, so this is ready even though it is
     * declared after its first use.
     */
    private static RequestOptions circleOptions = RequestOptions.circleCropTransform();


    /**
     * With ignoreCache true, nothing is read from or written to either cache, so every call
     * decodes the resource again.
     */
    public static void loadCircleLocal(int resId, ImageView imgView, boolean ignoreCache) {
        if (ignoreCache) {
            // Boxing the id makes Glide treat it as a resource id.
            Glide.with(context).load(Integer.valueOf(resId)).apply(circleOptions)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgView);
        } else {
            Glide.with(context)
                    .load(Integer.valueOf(resId))
                    .apply(circleOptions)
                    .into(imgView);
        }
    }

    /**
     * With ignoreCache true, the image is fetched afresh from the URL each time instead of being
     * reused from memory or disk.
     */
    public static void loadCircle(String url, ImageView imgView, boolean ignoreCache) {
        if (ignoreCache) {
            Glide.with(context).load(url).apply(circleOptions).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgView);
        } else {
            Glide.with(context)
                    .load(url)
                    .apply(circleOptions)
                    .into(imgView);
        }

    }

}
