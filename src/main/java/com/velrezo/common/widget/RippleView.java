/*
 * Draws three fading rings that grow from the view's centre while searching is on. startSearch
 * stamps the start time, and each frame works out the ring sizes from the time elapsed since then,
 * redrawing until stopSearch clears the flag.
 */
package com.velrezo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velrezo.common.R;

/**
 * Circles that spread from the center while a search for devices runs.
 */
public class RippleView extends View {
    private static final long PERIOD = 2000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;
    private boolean searching;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.themeBlue));
    }

    public void startSearch() {
        searching = true;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    public void stopSearch() {
        searching = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!searching) {
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        long elapsed = System.currentTimeMillis() - startTime;
        for (int i = 0; i < 3; i++) {
            // Each ring is offset by a third of the period (integer 666 ms). E.g. at 500 ms
            // elapsed the phases are 0.25, 0.58 and 0.92, and each phase scales the radius from 0
            // to max and the alpha from 255 down to 0.
            float phase = ((elapsed + i * PERIOD / 3) % PERIOD) / (float) PERIOD;
            paint.setAlpha((int) (255 * (1 - phase)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * phase, paint);
        }
        // Schedules the next frame; once searching is false, onDraw returns early and the loop
        // ends.
        postInvalidateOnAnimation();
    }
}
