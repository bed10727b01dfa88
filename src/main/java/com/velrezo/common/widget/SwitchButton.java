/*
 * Custom-drawn toggle. A click flips the open flag, redraws, and then calls the listener's
 * openbutton or closebutton for the new state. onDraw paints a pill-shaped track in theme blue or
 * grey, with a white knob at the right end when open and at the left when closed.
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
 * On/off switch: a tap turns it over and tells the listener.
 */
public class SwitchButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean open;
    private OnSwitchListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The flag is flipped before the listener runs, so openbutton means the switch is now on.
        // With no listener set, the flip and redraw still happen.
        setOnClickListener(v -> {
            open = !open;
            invalidate();
            if (listener != null) {
                if (open) listener.openbutton();
                else listener.closebutton();
            }
        });
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        paint.setColor(ContextCompat.getColor(getContext(), open ? R.color.themeBlue : R.color.themeGray));
        canvas.drawRoundRect(0, 0, getWidth(), h, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob radius is h/2 - 2, leaving a 2-pixel rim of track. E.g. height 40 and width 80
        // put the open knob's centre at x 60 with radius 18.
        canvas.drawCircle(open ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }

    public interface OnSwitchListener {
        void openbutton();

        void closebutton();
    }
}
