/*
 * Sends touches on the wave to a detector chosen by finger count: one pointer goes to the report's
 * gesture detector, two to its scale detector.
 */
package com.cynenix.micms.draw;

import android.view.MotionEvent;
import android.view.View;

class ReportTouchListener implements View.OnTouchListener {

    ReportTouchListener(final ECGReport report) {
        this.report = report;
    }

    final ECGReport report;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getPointerCount()) {
            case 1:
                return this.report.gestureDetector.onTouchEvent(event);
            case 2:
                return this.report.scaleDetector.onTouchEvent(event);
            default:
                // Three or more pointers are used up and ignored by returning true.
                return true;
        }
    }
}
