/*
 * Reads the report's ECG file in one piece and emits the whole sample array as a single item, or
 * emits a FileNotFoundException if the path does not exist. No onComplete follows the item.
 */
package com.cynenix.micms.draw;

import com.cynenix.micms.util.FileStorage;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileNotFoundException;

class FileLoadSubscriber implements ObservableOnSubscribe<short[]> {

    FileLoadSubscriber(ECGReport report) {
        this.report = report;
    }

    final ECGReport report;

    public void subscribe(ObservableEmitter<short[]> emitter) {
        File file = new File(this.report.filePath);
        // Checking first makes a missing file a stream error, before readEcgFile is ever called.
        if (file.exists()) {
            emitter.onNext(FileStorage.readEcgFile(this.report.filePath));
        } else {
            emitter.onError(new FileNotFoundException());
        }
    }
}
