/*
 * Callback reporting whether closing the alert page succeeded or failed.
 */
package com.cynenix.micms.interfaces;

public interface IStopAlart {
    void onSuccess();

    void onFail();
}
