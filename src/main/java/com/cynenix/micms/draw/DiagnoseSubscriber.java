/*
 * Runs the RTECG diagnosis over a whole sample array when subscribed. It fills the report's event
 * list and a local wave list, and emits the wave only if the report is still analyzing. It reads
 * the shared FileStorage.flags and resets them to null afterwards.
 */
package com.cynenix.micms.draw;

import com.cynenix.micms.util.EcgConstants;
import com.cynenix.micms.util.FileStorage;
import com.cynenix.mirhythm.algthm.RTECG;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

class DiagnoseSubscriber implements ObservableOnSubscribe<List<Short>> {

    final ECGReport report;
    final short[] samples;

    DiagnoseSubscriber(ECGReport report, short[] samples) {
        this.report = report;
        this.samples = samples;
    }

    public void subscribe(ObservableEmitter<List<Short>> emitter) {
        ArrayList<Short> wave = new ArrayList<>();
        // Cleared first so the list holds only what this run writes into it.
        this.report.events.clear();

        RTECG.initDiagnose(EcgConstants.sampleRate, (float) EcgConstants.voltage, (short) 1);

        RTECG.diagnoseReport(this.samples, FileStorage.flags, wave, this.report.events);
        // The flags are used once, and a later diagnosis sees null unless they are set again.
        FileStorage.flags = null;

        // Analysis may be switched off while the diagnosis runs; in that case an error is emitted
        // instead of the wave.
        if (this.report.analyzing) {
            emitter.onNext(wave);
        } else {
            emitter.onError(new Exception("Analysis stopped"));
        }
    }
}
