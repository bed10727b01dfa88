/*
 * Turns the report's file decoding into an RxJava source: decodeFile gets the emitter and pushes
 * the batches through it itself.
 */
package com.cynenix.micms.draw;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;

class FileDataSubscriber implements ObservableOnSubscribe<short[]> {

    FileDataSubscriber(ECGReport report) {
        this.report = report;
    }

    final ECGReport report;

    public void subscribe(ObservableEmitter<short[]> emitter) {
        try {
            this.report.decodeFile(emitter);
        } catch (IOException e) {
            // The IOException reaches the observer only while loading; after a stop it is dropped.
            if (this.report.loading) {
                emitter.onError(e);
            }
        }
    }
}
