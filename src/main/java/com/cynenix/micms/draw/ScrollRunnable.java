/*
 * Drags the report's wave view to the touch position of one scroll event and repaints it.
 * ReportGestureListener runs it on its own thread by calling run directly.
 */
package com.cynenix.micms.draw;

import android.graphics.Point;
import android.view.MotionEvent;

class ScrollRunnable implements Runnable {

    final ReportGestureListener listener;
    final MotionEvent event;

    ScrollRunnable(ReportGestureListener listener, MotionEvent event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        // Touch coordinates are cut to whole pixels, and the time view is passed along to onDrag.
        this.listener.report.waveView.onDrag(new Point((int) this.event.getX(), (int) this.event.getY()), this.listener.report.timeView);
        this.listener.report.waveView.invalidate();
    }
}
