/*
 * Callback reporting whether stopping the live display succeeded or failed.
 */
package com.cynenix.micms.interfaces;

public interface IStopLive {
    void Success();
    void Fail();
}
