/*
 * A side-effect step in the sample stream that runs RTFilter on each batch.
 */
package com.cynenix.micms.draw;

import com.cynenix.mirhythm.algthm.RTFilter;

import io.reactivex.functions.Consumer;

class FilterConsumer implements Consumer<short[]> {

    final ECGReport report;

    FilterConsumer(ECGReport report) {
        this.report = report;
    }

    public void filterSamples(short[] data) {
        // Filters only while loading; after a stop the batch passes on unchanged. The array itself
        // is handed to RTFilter.filter.
        if (this.report.loading) {
            RTFilter.filter(data);
        }
    }

    public void accept(short[] obj) {
        filterSamples(obj);
    }
}
