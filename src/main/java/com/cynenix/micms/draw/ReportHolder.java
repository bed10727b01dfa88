package com.cynenix.micms.draw;

import android.view.ScaleGestureDetector;

/**
 * Two-finger pinch on the report's wave view: each scale step zooms the wave by its factor.
 */
class ReportHolder implements ScaleGestureDetector.OnScaleGestureListener {

    ReportHolder(ECGReport report) {
        this.report = report;
    }

    final ECGReport report;

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Runs synchronously, like the other gesture runnables.
        new Thread(new ZoomRunnable(this, detector.getScaleFactor())).run();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
