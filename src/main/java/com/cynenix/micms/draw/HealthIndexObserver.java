/*
 * The final stage of the analysis stream. It stores the received health index in the report's
 * segmentIndex and reports success, and it reports failure on error. Success is reported for each
 * stored index and again when the stream completes.
 */
package com.cynenix.micms.draw;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class HealthIndexObserver implements Observer {

    final ECGReport report;

    HealthIndexObserver(ECGReport report) {
        this.report = report;
    }

    public void storeHealthIndex(Short index) {
        this.report.segmentIndex = index;
        // Called directly after storing, so success is reported without waiting for completion.
        onComplete();
    }

    public void onComplete() {
        this.report.notifyFinalResult(true);
    }

    public void onError(Throwable t) {
        t.printStackTrace();
        this.report.notifyFinalResult(false);
    }

    public void onNext(Object obj) {
        storeHealthIndex((Short) obj);
    }

    public void onSubscribe(Disposable disposable) {
        // Disposes at once if analysis is not running, so no index gets stored.
        if (!this.report.analyzing) {
            disposable.dispose();
        }
    }
}
