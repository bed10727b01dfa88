/*
 * Callback reporting whether starting a recording succeeded or failed.
 */
package com.cynenix.micms.interfaces;

public interface IStartRecord {
    void Success();
    void Fail();
}
