/*
 * Snapshots an image's display geometry: four rectangles, a screen center, scale, rotation in
 * degrees and scale type. The constructor copies each rectangle and point into its own instances
 * with set, so later changes to the arguments do not alter the snapshot. The public fields
 * themselves stay mutable.
 */
package com.velrezo.common.entity;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

public class ImgInfo{
    public RectF mRect = new RectF();
    public RectF mImgRect = new RectF();
    public RectF mWidgetRect = new RectF();
    public RectF mBaseRect = new RectF();

    public PointF mScreenCenter=new PointF();
    public float mScale;
    public ImageView.ScaleType mScaleType;
    //旋转角度
    public float mDegrees;
    public ImgInfo(RectF rectF, RectF imgRectF, RectF widgetRectF, RectF baseRectF, PointF screenCenter, float scale, float degrees, ImageView.ScaleType scaleType) {
        mRect.set(rectF);
        mImgRect.set(imgRectF);
        mWidgetRect.set(widgetRectF);
        mScale = scale;
        mScaleType = scaleType;
        mDegrees = degrees;
        mBaseRect.set(baseRectF);
        mScreenCenter.set(screenCenter);
    }
}
