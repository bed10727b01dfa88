/*
 * On each click, shows the report's time-setting fragment under the tag "ecg_time_set", using the
 * activity's fragment manager.
 */
package com.cynenix.micms.draw;

import android.view.View;

class TimeSetClickListener implements View.OnClickListener {

    TimeSetClickListener(ECGReport report) {
        this.report = report;
    }

    final ECGReport report;

    @Override
    public void onClick(View v) {
        this.report.timeSetFragment.show(this.report.activity.getFragmentManager(), "ecg_time_set");
    }
}
