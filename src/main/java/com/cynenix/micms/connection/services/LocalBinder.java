/*
 * Lets a client bound in the same process get the BluetoothLeService instance directly.
 */
package com.cynenix.micms.connection.services;

import android.os.Binder;

public class LocalBinder extends Binder {
    final BluetoothLeService service;

    public LocalBinder(BluetoothLeService service) {
        this.service = service;
    }

    public BluetoothLeService getService() {
        return this.service;
    }
}
