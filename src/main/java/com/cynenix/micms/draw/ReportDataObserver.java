/*
 * Draws streamed sample batches into the report as they arrive. Every batch goes to the data
 * callback. When both views exist, the batch is appended to the wave and the time setter moves on
 * by the batch's whole seconds. Completion and error both end in notifyFinalResult, with true or
 * false.
 */
package com.cynenix.micms.draw;

import com.cynenix.micms.util.EcgConstants;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ReportDataObserver implements Observer<short[]> {

    final ECGReport report;

    ReportDataObserver(ECGReport report) {
        this.report = report;
    }

    public void handleSamples(short[] data) {
        this.report.callBack.dataCallback(data);

        // Without both views only the callback sees the data, and viewPrepared stays false, so the
        // first batch after the views exist still does the setup.
        if (this.report.waveView == null || this.report.timeView == null) {
            return;
        }

        // The first batch refreshes the view and attaches listeners once. viewPrepared then stays true
        // for later batches.
        if (!this.report.viewPrepared) {
            this.report.refreshView();
            this.report.setupListeners();
            this.report.appendWave(data, true);
            this.report.viewPrepared = true;
        } else {
            // Later batches are added straight to the wave view, with false instead of the true
            // used for the first batch.
            this.report.waveView.appendSamples(data, false);
        }

        // Whole seconds only; leftover samples are not carried into the next batch.
        this.report.timeSetFragment.addSeconds(data.length / EcgConstants.sampleRate);
    }

    public void onComplete() {
        this.report.notifyFinalResult(true);
    }

    public void onError(Throwable t) {
        t.printStackTrace();
        this.report.notifyFinalResult(false);
    }

    public void onNext(short[] obj) {
        handleSamples(obj);
    }

    public void onSubscribe(Disposable disposable) {
        // Disposes at once if loading has stopped, so nothing gets drawn.
        if (!this.report.loading) {
            disposable.dispose();
        }
    }
}
