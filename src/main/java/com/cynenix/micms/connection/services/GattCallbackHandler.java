/*
 * Receives the Android Bluetooth stack callbacks for the service's GATT connection and turns them
 * into service calls and broadcasts. Changed and successfully read characteristics go to
 * handleCharacteristic. The service's two queues are driven from here: each completed descriptor
 * write starts the next notification setup, and each completed characteristic write sends the next
 * pending command. A connect creates fresh queues, and any failed or disconnected state closes the
 * GATT.
 */
package com.cynenix.micms.connection.services;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import com.cynenix.micms.connection.uuids.GattUuids;

import java.util.LinkedList;
import java.util.Queue;

class GattCallbackHandler extends BluetoothGattCallback {
    final BluetoothLeService leService;


    GattCallbackHandler(BluetoothLeService leService) {
        this.leService = leService;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        leService.handleCharacteristic(characteristic);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            leService.handleCharacteristic(characteristic);
        } else if (!GattUuids.batteryChar.equals(characteristic.getUuid())) {
            leService.broadcastAction("com.cynenix.bluenrg.ACTION_GATT_GET_INFO_FAIL");
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Queue<BluetoothGattCharacteristic> queue = leService.writeQueue;

        // On success the finished head is dropped and the next entry is written. On failure the
        // same head is written again, so a write that keeps failing is retried on every callback.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            queue.remove();
            if (leService.writeQueue.size() > 0) {
            } else {
                leService.writeQueue.clear();
                return;
            }
        } else if (queue.size() <= 0) {
            return;
        }

        leService.bluetoothGatt.writeCharacteristic(leService.writeQueue.element());
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // A non-success status counts as a disconnect, whatever newState is, and the GATT is
        // closed.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            leService.close();
            leService.broadcastAction("com.cynenix.bluenrg.ACTION_GATT_DISCONNECTED");
        } else if (newState == BluetoothProfile.STATE_CONNECTED) {
            // New empty queues on each connect drop any work left from a previous connection.
            leService.readQueue = new LinkedList<>();
            leService.writeQueue = new LinkedList<>();
            leService.broadcastAction("com.cynenix.bluenrg.ACTION_GATT_CONNECTED");
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            leService.close();
            leService.broadcastAction("com.cynenix.bluenrg.ACTION_GATT_DISCONNECTED");
        }

    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        Queue<BluetoothGattCharacteristic> queue = this.leService.readQueue;
        // Advances the notification setup. When the last entry is done, the notifications-set
        // action tells listeners the device is ready to stream. A failed write is retried with the
        // same head.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            queue.remove();
            if (this.leService.readQueue.size() > 0) {
            } else {
                this.leService.readQueue.clear();
                this.leService.broadcastAction("com.cynenix.bluenrg.ACTION_GATT_NOTIFYCATION_SETTED");
                return;
            }
        } else if (queue.size() <= 0) {
            return;
        }

        // Every later queue entry is enabled here, whatever flag was passed to
        // startNotificationQueue.
        this.leService.setNotification(this.leService.readQueue.element(), true);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Intent intent = new Intent("com.cynenix.bluenrg.ACTION_GATT_RSSI");
            // RSSI is negative in dBm, so its magnitude is sent: -67 becomes 67.
            intent.putExtra("devices_rssi", Math.abs(rssi));
            leService.sendBroadcast(intent);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            leService.broadcastAction("com.cynenix.bluenrg.ACTION_GATT_SERVICES_DISCOVERED");
        }

    }
}
