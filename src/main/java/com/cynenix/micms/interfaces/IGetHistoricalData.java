/*
 * Callback reporting whether a historical-data fetch succeeded or failed.
 */
package com.cynenix.micms.interfaces;

public interface IGetHistoricalData {
    void Success();
    void Fail();
}
