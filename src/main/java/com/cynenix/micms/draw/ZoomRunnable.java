/*
 * Applies a given zoom scale to the report's wave view and passes the time view along, then
 * repaints. The report is reached through a ReportHolder.
 */
package com.cynenix.micms.draw;

class ZoomRunnable implements Runnable {

    final ReportHolder owner;
    final float scale;

    ZoomRunnable(ReportHolder owner, float scale) {
        this.owner = owner;
        this.scale = scale;
    }

    @Override
    public void run() {
        owner.report.waveView.zoom(this.scale, owner.report.timeView);
        owner.report.waveView.invalidate();
    }
}
