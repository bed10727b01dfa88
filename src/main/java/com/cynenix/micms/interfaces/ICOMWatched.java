package com.cynenix.micms.interfaces;

/**
 * Hands the payloads read from the serial port to its watchers.
 */
public interface ICOMWatched {

    void addWatcher(ICOMWatcher watcher);

    void removeWatcher(ICOMWatcher watcher);

    void notifyWatchers(byte[] payload);
}
