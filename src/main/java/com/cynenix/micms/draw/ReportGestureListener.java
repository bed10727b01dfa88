/*
 * Turns single-finger gestures on the report wave into view actions. A press records the down
 * point and repaints, a scroll drags the wave and the timeline, a double-tap event zooms by 1.2,
 * and a single tap-up commits the offset. Every override still returns the superclass result.
 * Gestures not listed pass straight to the base listener.
 */
package com.cynenix.micms.draw;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;

class ReportGestureListener extends GestureDetector.SimpleOnGestureListener {

    ReportGestureListener(ECGReport report) {
        this.report = report;
    }

    final ECGReport report;


    @Override
    public boolean onContextClick(MotionEvent e) {
        return super.onContextClick(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // run() is called, not start(), so the zoom happens on the calling thread and the Thread
        // is never started. onDoubleTapEvent fires for each down, move and up event in the second
        // tap, so the zoom can run several times per double tap.
        new Thread(new ZoomResetRunnable(this)).run();
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Coordinates are cut to whole pixels before being stored as the down point.
        this.report.waveView.setDownPoint(new Point((int) e.getX(), (int) e.getY()));
        this.report.waveView.invalidate();
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Only the current event e2 is passed on. distanceX and distanceY are ignored, and the
        // drag uses absolute touch coordinates.
        new Thread(new ScrollRunnable(this, e2)).run();
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        super.onShowPress(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Runs on every single tap-up, including the up that ends a press without a scroll.
        this.report.waveView.commitOffset();
        return super.onSingleTapUp(e);
    }


}
