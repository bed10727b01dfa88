/*
 * Glide bitmap transformation that redraws a picture into a pooled bitmap of the same size, inset
 * by margin. The result has rounded corners of the given radius, either on all four corners or
 * only the top two. The disk cache key, equals and hashCode all take radius, margin and corner
 * type, so Glide treats two instances as the same transformation only when all three match.
 */
package com.velrezo.common.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of a picture: all of them, or the top ones.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The output keeps the source's own size; outWidth and outHeight are not used.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints source pixels at their own positions, so each shape drawn with this
        // paint cuts out that part of the picture.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (cornerType == CornerType.TOP) {
            // For TOP, a square-cornered rectangle starting radius below the rounded rectangle's
            // top covers its bottom rounded corners. E.g. margin 0, radius 20 and height 100 fill
            // y 20..100, so only the two top corners stay round.
            canvas.drawRect(new RectF(margin, rect.top + radius, width - margin, height - margin), paint);
        }
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The underscores keep the values apart, so radius 1 with margin 23 and radius 12 with
        // margin 3 give different keys.
        messageDigest.update(("RoundedCorners" + radius + "_" + margin + "_" + cornerType).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).margin == margin && ((RoundedCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Without separators, radius 1 with margin 23 and radius 12 with margin 3 share a hash;
        // equals still tells them apart.
        return ("RoundedCorners" + radius + margin + cornerType).hashCode();
    }
}
