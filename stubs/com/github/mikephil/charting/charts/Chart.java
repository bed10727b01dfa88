// Stand-in for MPAndroidChart 3.1's Chart (not served): the base of the chart Views. It keeps the data, the
// description and legend settings, runs the entry animations and draws the legend; the subclasses draw the data.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Share of the data drawn so far, 0..1 while an animation runs. */
    protected float phase = 1f;
    protected float offsetLeft, offsetTop, offsetRight, offsetBottom;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = dp(left);
        offsetTop = dp(top);
        offsetRight = dp(right);
        offsetBottom = dp(bottom);
        invalidate();
    }

    /** The charts here take no gestures (no highlighting, dragging or zooming), so there is nothing to switch. */
    public void setTouchEnabled(boolean enabled) {
    }

    public void animateX(int durationMillis) {
        animatePhase(durationMillis);
    }

    public void animateY(int durationMillis) {
        animatePhase(durationMillis);
    }

    private void animatePhase(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Height the legend takes, 0 when it is off. */
    protected float legendHeight() {
        return legend.isEnabled() ? dp(Math.max(legend.getFormSize(), 12f)) + dp(legend.getYOffset()) : 0f;
    }

    /** Draws one row of coloured circles with labels, at the legend's top or bottom, centred or to the right. */
    protected void drawLegend(Canvas canvas, List<String> labels, List<Integer> colors) {
        if (!legend.isEnabled() || labels.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(12f));
        paint.setTypeface(legend.getTypeface());
        float form = dp(legend.getFormSize());
        float gap = dp(legend.getFormToTextSpace());
        float space = dp(legend.getXEntrySpace());
        float width = 0;
        for (String label : labels) {
            width += form + gap + paint.measureText(label == null ? "" : label) + space;
        }
        width -= space;
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT
                ? getWidth() - offsetRight - width : (getWidth() - width) / 2f;
        float rowHeight = Math.max(form, dp(12f));
        float centreY = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? offsetTop + rowHeight / 2f : getHeight() - offsetBottom - rowHeight / 2f;
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawCircle(x + form / 2f, centreY, form / 2f, paint);
            x += form + gap;
            paint.setColor(Color.DKGRAY);
            canvas.drawText(label, x, centreY + paint.getTextSize() / 3f, paint);
            x += paint.measureText(label) + space;
        }
    }
}
