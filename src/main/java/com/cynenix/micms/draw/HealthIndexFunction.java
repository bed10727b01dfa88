/*
 * Maps the diagnosis wave to the user's health index taken from RTECG. The wave argument itself is
 * never read.
 */
package com.cynenix.micms.draw;

import com.cynenix.mirhythm.algthm.RTECG;

import io.reactivex.functions.Function;

import java.util.List;

class HealthIndexFunction implements Function {

    HealthIndexFunction(ECGReport report) {
        this.report = report;
    }

    final ECGReport report;

    public Short computeHealthIndex(List<Short> wave) {
        short healthIndex = RTECG.getUserHealthIndex();
        // Returns -1 when analysis has stopped, which is the value ValidIndexPredicate rejects.
        return this.report.analyzing ? healthIndex : (short) -1;
    }

    public Object apply(Object obj) {
        return computeHealthIndex((List<Short>) obj);
    }
}
