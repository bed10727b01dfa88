/*
 * Callback receiving the total number of historical data items.
 */
package com.cynenix.micms.interfaces;

public interface IQueryHistoricalDataCountListener {

    void historicalDataCount(int size);
}
