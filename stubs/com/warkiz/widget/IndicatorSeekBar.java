// Stand-in for IndicatorSeekBar 2.x (com.warkiz.widget, not served): a View that draws a track split into
// sections (isb_ticks_count ticks, so one section fewer), each in the colour a ColorCollector gives, and a
// thumb at the progress (0..100). The callers only show a value: dragging by the user is not implemented.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velreZo.patient.R;

import java.util.Arrays;

public class IndicatorSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] sectionColors;
    private float progress;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar);
        // without the attribute: 8 sections, as many as any caller colours
        int ticks = a.getInt(R.styleable.IndicatorSeekBar_isb_ticks_count, 9);
        a.recycle();
        sectionColors = new int[Math.max(1, ticks - 1)];
        Arrays.fill(sectionColors, Color.LTGRAY);
    }

    public void customSectionTrackColor(ColorCollector collector) {
        int[] colors = sectionColors.clone();
        if (collector.collectSectionTrackColor(colors)) {
            System.arraycopy(colors, 0, sectionColors, 0, colors.length);
        }
        invalidate();
    }

    /** 0..100. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    /** Only false is used: the bar shows a value and takes no touches. */
    public void setUserSeekAble(boolean seekAble) {
    }

    /** Snapping the thumb to a tick after a drag: there is no dragging here. */
    public void setThumbAdjustAuto(boolean adjustAuto) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float thumb = 8 * density;
        float left = getPaddingLeft() + thumb;
        float right = getWidth() - getPaddingRight() - thumb;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float section = (right - left) / sectionColors.length;
        paint.setStrokeWidth(4 * density);
        for (int i = 0; i < sectionColors.length; i++) {
            paint.setColor(sectionColors[i]);
            canvas.drawLine(left + i * section, cy, left + (i + 1) * section, cy, paint);
        }
        float x = left + (right - left) * progress / 100f;
        int index = Math.min(sectionColors.length - 1, (int) ((x - left) / section));
        paint.setColor(sectionColors[Math.max(0, index)]);
        canvas.drawCircle(x, cy, thumb, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, thumb / 2f, paint);
    }
}
