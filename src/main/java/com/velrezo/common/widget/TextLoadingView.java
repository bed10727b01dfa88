/*
 * Shows a row of coloured characters and highlights one at a time while running. start posts a
 * runnable that advances the highlighted index every 300 ms and reposts itself. stop clears the
 * flag, cancels the pending post and drops the highlight. The measured size comes from text size
 * and character count, and characters are drawn centred in equal-width cells.
 */
package com.velrezo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velrezo.common.entity.TextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of characters, each in its own colour, that light up one after another while something
 * loads: start() begins the cycle, stop() ends it.
 */
public class TextLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TextBean> texts = new ArrayList<>();
    /**
     * -1 means no character is highlighted: no index in onDraw matches it, so all characters are
     * drawn at alpha 110.
     */
    private int current = -1;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running && !texts.isEmpty()) {
                // Wraps around, so with 4 characters the index goes 0, 1, 2, 3, 0. With an empty
                // list nothing is reposted and the loop stops.
                current = (current + 1) % texts.size();
                invalidate();
                postDelayed(this, 300);
            }
        }
    };

    public TextLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextList(List<TextBean> list) {
        texts.clear();
        texts.addAll(list);
        requestLayout();
        invalidate();
    }

    public void setTextSize(int px) {
        paint.setTextSize(px);
        requestLayout();
    }

    public void start() {
        running = true;
        // Removing first keeps a second start call from leaving two runnables posted, which would
        // advance the highlight twice per tick.
        removeCallbacks(tick);
        post(tick);
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
        current = -1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each character gets a cell 1.2 times the text size, and at least one cell is reserved;
        // e.g. size 30 with 5 characters gives 180 px plus padding.
        int width = (int) (paint.getTextSize() * Math.max(1, texts.size()) * 1.2f) + getPaddingLeft() + getPaddingRight();
        int height = (int) (paint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = paint.getTextSize() * 1.2f;
        // x is the centre of the first cell, which suits CENTER alignment. E.g. width 200, step 36
        // and 5 characters give (200 - 180) / 2 + 18 = 28.
        float x = (getWidth() - step * texts.size()) / 2 + step / 2;
        // ascent is negative, so subtracting half of descent + ascent lowers the baseline until
        // the glyphs sit centred vertically.
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < texts.size(); i++) {
            TextBean bean = texts.get(i);
            paint.setColor(bean.getColor());
            paint.setAlpha(i == current ? 255 : 110);
            canvas.drawText(bean.getText(), x + i * step, y, paint);
        }
    }
}
