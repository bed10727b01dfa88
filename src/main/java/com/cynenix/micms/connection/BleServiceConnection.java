/*
 * Binds the connection to BluetoothLeService and starts the BLE link when the binding arrives. On
 * connect it takes the service from the LocalBinder. It registers the connection as a watcher if a
 * surface is set, and registers the external watcher plus history and alert callbacks if a watcher
 * is set. It then initializes the service and connects to deviceAddress. If initialization fails,
 * it unbinds and reports -1.
 */
package com.cynenix.micms.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cynenix.micms.R;
import com.cynenix.micms.connection.services.BluetoothLeService;
import com.cynenix.micms.connection.services.LocalBinder;

class BleServiceConnection implements ServiceConnection {
    final BLEConnection connection;

    BleServiceConnection(BLEConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        connection.bleService = ((LocalBinder) ibinder).getService();

        if (connection.surfaceView != null) {
            connection.bleService.addWatcher(connection);
        }

        if (connection.watcher != null) {
            connection.bleService.addWatcher(connection.watcher);

            connection.bleService.setHistoryCallBack(connection);
            connection.bleService.setAlertInfoCallBack(connection);
        }

        connection.serviceBound = true;
        // Set before connect, so a disconnect broadcast that comes before the connected one makes
        // GattEventReceiver retry the connect. It is cleared again if initialization fails.
        connection.liveStreamActive = true;
        if (connection.bleService.initialize()) {
            connection.bleService.connect(connection.deviceAddress);
        } else {
            connection.liveStreamActive = false;
            connection.unBindService();
            connection.notifyConnectResult(-1, connection.context.getString(R.string.init_ble_fail));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        connection.serviceBound = false;
        // With BIND_AUTO_CREATE the binding is requested again with the service recreated if
        // needed.
        connection.context.bindService(new Intent(connection.context, BluetoothLeService.class), connection.serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
