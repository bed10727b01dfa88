/*
 * Turns BLE service broadcasts into connection state and drives setup. A connect starts service
 * discovery, discovered services post what 1 to the handler, and the notification-set broadcast
 * requests device info. Each command response is parsed into a status and posted as what 2.
 * Device-info characteristics are read one at a time from the head of infoCharacteristics.
 * notifyConnectResult(0, "") is sent after an ordinary disconnect, battery and RSSI updates, and
 * an info read once the queue is empty. The connect branch, branches that return early, and
 * unknown actions do not send it.
 */
package com.cynenix.micms.connection;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.cynenix.micms.R;
import com.cynenix.micms.connection.parsing.ResponseParser;
import com.cynenix.micms.connection.uuids.GattUuids;

import java.util.UUID;

class GattEventReceiver extends BroadcastReceiver {
    final BLEConnection connection;

    GattEventReceiver(BLEConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.cynenix.bluenrg.ACTION_GATT_CONNECTED".equals(action)) {
            // Cleared on connect. While it is true, a disconnect is treated as a failed connect
            // attempt rather than a normal teardown.
            connection.liveStreamActive = false;
            connection.successResult.setConnected(true);
            connection.bleService.discoverServices();
        } else {
            if ("com.cynenix.bluenrg.ACTION_GATT_DISCONNECTED".equals(action)) {
                connection.successResult.setConnected(false);
                // A drop before reaching connected gets one reconnect attempt per broadcast. If
                // bleService is null or connect returns false, the service is unbound and -1 is
                // reported.
                if (connection.liveStreamActive) {
                    if (connection.bleService != null && connection.bleService.connect(connection.deviceAddress)) {
                        connection.liveStreamActive = true;
                        return;
                    }

                    connection.liveStreamActive = false;
                    connection.unBindService();
                    connection.notifyConnectResult(-1, connection.context.getString(R.string.init_ble_fail));
                    return;
                }

                // On an ordinary disconnect the external watcher is detached and the service
                // unbound. Control then falls through to notifyConnectResult(0) with connected now
                // false.
                if (connection.watcher != null) {
                    connection.bleService.removeWatcher(connection.watcher);
                }

                connection.unBindService();

            } else {
                if ("com.cynenix.bluenrg.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                    if (connection.discoverCharacteristics(connection.bleService.getRequiredServices())) {
                        // What 1 makes BleMessageHandler start the notification queue on the
                        // handler's thread.
                        connection.sampleHandler.sendEmptyMessage(1);
                        return;
                    }

                    connection.notifyConnectResult(-1, connection.context.getString(R.string.find_ble_service_fail));
                    return;

                } else if ("com.cynenix.bluenrg.ACTION_GATT_NOTIFYCATION_SETTED".equals(action)) {
                    // With notifications set up, the first device query is sent next.
                    connection.requestDeviceInfo();
                    return;

                } else {
                    if ("com.cynenix.bluenrg.ACTION_GATT_COMMAND_AVAILABLE".equals(action)) {
                        connection.receivedPacket = intent.getByteArrayExtra("ble_commands_response");
                        // parseStatus checks the reply against lastCommand. The status becomes
                        // arg1 of a what 2 message, so state changes and any resend of lastCommand
                        // run on the handler thread. handleCommandFailure runs before the message
                        // is posted.
                        int code = ResponseParser.parseStatus(connection.receivedPacket, connection.lastCommand);
                        connection.handleCommandFailure();
                        Message message = connection.sampleHandler.obtainMessage();
                        message.what = 2;
                        message.arg1 = code;
                        message.obj = connection.receivedPacket;
                        connection.sampleHandler.sendMessage(message);
                        return;
                    }
                    if ("com.cynenix.bluenrg.ACTION_GATT_STEP_AVAILABLE".equals(action)) {

                        // Stored only. The branch returns, so no result notification follows.
                        connection.stepCount = intent.getIntExtra("ble_step_data", 0);
                        return;
                    }
                    if ("com.cynenix.bluenrg.ACTION_GATT_BATTARY_LEVEL".equals(action)) {
                        // Defaults to 100 when the extra is missing.
                        connection.successResult.setBatteryLevel(intent.getByteExtra("devices_battery_level", (byte) 100));
                    } else if ("com.cynenix.bluenrg.ACTION_GATT_GET_INFO_SUCCESS".equals(action)) {
                        String v = new String(intent.getByteArrayExtra("device_info"));
                        // The value is matched to the characteristic at the head of
                        // infoCharacteristics, so reads must complete in queue order with one
                        // outstanding at a time.
                        UUID uuid = connection.infoCharacteristics.peek().getUuid();
                        boolean success = true;
                        if (uuid.equals(GattUuids.manufacturerNameChar)) {
                            connection.successResult.setManuaFacturerName(v);
                        } else if (uuid.equals(GattUuids.firmwareChar)) {
                            connection.successResult.setSerialNum(v);
                        } else if (uuid.equals(GattUuids.serialChar)) {
                            connection.successResult.setHardwareVersion(v);
                        } else if (uuid.equals(GattUuids.modelChar)) {
                            connection.successResult.setFirmwareVersion(v);
                        } else {
                            success = false;
                        }

                        // Only a recognized UUID moves the head into readCharacteristics.
                        // Otherwise the head stays, and the same characteristic is read again
                        // while the queue is non-empty.
                        if (success) {
                            connection.readCharacteristics.add(connection.infoCharacteristics.poll());
                        }

                        if (connection.infoCharacteristics.size() > 0) {
                            connection.bleService.readCharacteristic(connection.infoCharacteristics.peek());
                            return;
                        }

                        // When the queue is empty it is refilled from readCharacteristics so the
                        // same reads can run again, and the result is reported below.
                        connection.infoCharacteristics.clear();
                        connection.infoCharacteristics.addAll(connection.readCharacteristics);

                    } else if ("com.cynenix.bluenrg.ACTION_GATT_GET_INFO_FAIL".equals(action)) {
                        // A failed read leaves the head in place, so the same characteristic is
                        // requested again.
                        if (connection.infoCharacteristics.size() > 0) {
                            connection.bleService.readCharacteristic(connection.infoCharacteristics.peek());
                            return;
                        }

                        connection.infoCharacteristics.clear();
                        connection.infoCharacteristics.addAll(connection.readCharacteristics);

                    } else {

                        // Unknown actions return here without notifying.
                        if (!"com.cynenix.bluenrg.ACTION_GATT_RSSI".equals(action)) {
                            return;
                        }

                        connection.successResult.setRssi(intent.getIntExtra("devices_rssi", 0));
                    }
                }
            }

            connection.notifyConnectResult(0, "");
        }
    }
}
