/*
 * Takes sample batches from an RxJava stream and pushes them into the shared ECGReport. Each batch
 * goes to the report's data callback. When both the wave and time views exist, the report view is
 * also refreshed, analyzed, drawn and advanced in time. The report's loading flag decides whether
 * the subscription is kept, and the first batch clears it.
 */
package com.cynenix.micms.draw;

import com.cynenix.micms.util.EcgConstants;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class AnalysisObserver implements Observer<short[]> {

    final ECGReport report;

    AnalysisObserver(ECGReport report) {
        this.report = report;
    }

    public void handleSamples(short[] data) {
        // Clears loading before anything else, so a batch marks the load finished even when the
        // views are missing below.
        onComplete();

        this.report.callBack.dataCallback(data);

        if (this.report.waveView == null || this.report.timeView == null) {
            return;
        }

        this.report.refreshView();
        this.report.analyzeData(data);
        this.report.drawWave(data);

        // Integer division counts whole seconds only: at a rate of 500, 1200 samples add 2
        // seconds, and 400 samples add 0.
        this.report.timeSetFragment.addSeconds(data.length / EcgConstants.sampleRate);
    }

    public void onComplete() {
        this.report.loading = false;
    }

    public void onError(Throwable t) {
        t.printStackTrace();
        this.report.notifyFinalResult(false);
    }

    public void onNext(short[] obj) {
        handleSamples(obj);
    }

    public void onSubscribe(Disposable disposable) {
        // A report that is not loading disposes at once, so a stopped load receives no batches.
        if (!this.report.loading) {
            disposable.dispose();
        }
    }
}
