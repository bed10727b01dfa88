/*
 * Abstract base for per-channel wave drawers. Subclasses map a sample index and value to a pixel
 * inside bounds, draw a batch of line segments onto a SurfaceHolder over a grid bitmap, and put a
 * calibration pulse and a text label on a Canvas.
 */
package com.cynenix.micms.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * 录波绘制工具类,每个实例表示一个通道,负责创建一个通道的视图
 */
public abstract class BaseWaveDrawer {
    protected String label = null;

    public BaseWaveDrawer(Rect bounds) {
        this.bounds = bounds;
    }

    protected Rect bounds;

    public abstract int getChannelCount();

    public abstract Point getPointAt(int index, float sample);

    public abstract void drawOnSurface(int index, float[] lines, SurfaceHolder surfaceHolder, Bitmap gridLayer, Paint paint);

    public abstract void drawCalibration(Canvas canvas, int color, float length, float amplitude);

    public abstract void drawLabel(Canvas canvas, int color, String label, float scale);

    public abstract int getWidth();
}
