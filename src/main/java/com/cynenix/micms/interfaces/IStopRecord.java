/*
 * Callback reporting whether stopping a recording succeeded or failed.
 */
package com.cynenix.micms.interfaces;

public interface IStopRecord {
    void Success();
    void Fail();
}
