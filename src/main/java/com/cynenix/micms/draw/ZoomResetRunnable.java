/*
 * Zooms the report's wave view by a fixed factor of 1.2 and repaints it; double-tap events run it
 * on the gesture's own thread.
 */
package com.cynenix.micms.draw;

class ZoomResetRunnable implements Runnable {

    ZoomResetRunnable(ReportGestureListener listener) {
        this.listener = listener;
    }

    final ReportGestureListener listener;

    @Override
    public void run() {
        this.listener.report.waveView.zoom(1.2f, this.listener.report.timeView);
        this.listener.report.waveView.invalidate();
    }
}
