/*
 * Lets swiping be switched off with setSlidingEnable. While the flag is false, both touch hooks
 * return false without calling the base class. The pager then neither takes drags from its
 * children nor scrolls itself, so pages change only when set from code.
 */
package com.velrezo.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping between pages can be turned off (pages then change only by tabs).
 */
public class MyViewPager extends ViewPager {
    private boolean slidingEnable = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlidingEnable(boolean slidingEnable) {
        this.slidingEnable = slidingEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the base class never sees the event, so it cannot start a drag partway
        // through a gesture.
        return slidingEnable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slidingEnable && super.onTouchEvent(ev);
    }
}
