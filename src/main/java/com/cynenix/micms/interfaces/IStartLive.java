/*
 * Callback reporting whether starting the live display succeeded or failed.
 */
package com.cynenix.micms.interfaces;

public interface IStartLive {
    void Success();
    void Fail();
}
