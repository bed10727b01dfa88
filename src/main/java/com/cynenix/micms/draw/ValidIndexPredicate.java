/*
 * Lets a health index through unless it is -1, the value HealthIndexFunction returns once analysis
 * has stopped.
 */
package com.cynenix.micms.draw;

import io.reactivex.functions.Predicate;

class ValidIndexPredicate implements Predicate {

    ValidIndexPredicate(ECGReport report) {
        this.report = report;
    }

    final ECGReport report;

    public boolean isValid(Short index) {
        // Unboxes the Short, so a null index throws here.
        return index != (short) -1;
    }

    public boolean test(Object obj) {
        return isValid((Short) obj);
    }
}
