/*
 * Routes GATT and connection events for one pairing session into a PairingWorker2, which holds all
 * the session state this class reads and writes (current command, device id, pair status, command
 * queue, handler). Service discovery marks the link connected and starts the command sequence;
 * read-done and enable-done events advance it; frame data is handed to the worker's response
 * handler. On an unrequested disconnect during pairing, the command in progress decides whether to
 * reconnect, report a result or close.
 */
package com.calrovia.ble.protocol.worker.pair;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.BleFormatUtils;
import com.calrovia.ble.tools.HexConverter;

import java.util.UUID;

class PairingCallback extends WorkerCallback {

    /**
     * Shared worker whose fields are read and mutated directly by every callback below.
     */
    final PairingWorker2 worker;

    PairingCallback(PairingWorker2 worker) {
        this.worker = worker;
    }


    @Override
    public void onCharacteristicRead(UUID gattServiceUUID, UUID characteristicUUID, byte[] characteristicBytes) {
        // 获取蓝牙设备ID
        if (ProtocolConstants.DEVICEINFO_SERVICE_UUID.equals(gattServiceUUID)) {
            // Every characteristic read from the device-info service is parsed, including the
            // system ID that is handled again below.
            worker.parseDeviceInfo(gattServiceUUID, characteristicUUID, characteristicBytes);
            worker.handleDeviceInfoRead();
        }

        if (ProtocolConstants.DEVICEINFO_SERVICE_UUID.equals(gattServiceUUID) &&
                ProtocolConstants.DEVICEINFO_SERVICE_SYSTEM_ID_CHARACTERISTIC_UUID.equals(characteristicUUID)) {
            //deviceId
            worker.deviceId = HexConverter.bytesToHex(characteristicBytes);
            // Keeps at most the first 12 characters of the hex string; a shorter string is kept
            // whole.
            worker.deviceId = worker.deviceId.substring(0, Math.min(12, worker.deviceId.length()));//防止deviceId过长
            String log = "R<<deviceid<< " + HexConverter.formatHex(characteristicBytes) + ",deviceId=" + worker.deviceId;
            worker.printLogMessage(worker.getGeneralLogInfo(worker.deviceMacAddress, log, LogReportType.Read_Character, BleFormatUtils.formatUuid(characteristicUUID), true));
            worker.deviceInfo.setDeviceId(worker.deviceId);
        }
    }

    @Override
    public void onServicesDiscovered(LSDeviceGattService lsDeviceGattService) {
        // Connected state is reported before the first command runs, so the sequence starts only
        // once services are known.
        worker.updateConnectState(DeviceConnectState.CONNECTED_SUCCESS);
        worker.executeCommand(worker.nextCommand());
    }

    @Override
    public void onCharacteristicStatusChanged(CharacteristicStatus characteristicStatus, boolean success, UUID gattServiceUUID, UUID characteristicUUID) {
        if (CharacteristicStatus.READ_DONE == characteristicStatus) {
            // Reads finishing while another command is pending do not move the sequence forward.
            if (DfuCommandType.READ_DEVICE_ID == worker.currentCommand) {
                worker.executeCommand(worker.nextCommand());
            }
        } else if (CharacteristicStatus.ENABLE_DONE == characteristicStatus) {
            // The flag is set on every enable completion, even when the sequence is not advanced.
            worker.isCharacteristicEnabled = true;
            if (worker.isIndicateRequired && worker.currentCommand == DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS) {
                // The next command is stored as current in all cases, but it is executed here only
                // when it is WRITE_AUTH_RESPONSE.
                worker.currentCommand = worker.nextCommand();
                if (worker.currentCommand == DfuCommandType.WRITE_AUTH_RESPONSE) {
                    worker.executeCommand(worker.currentCommand);
                }
            }
        }
    }

    @Override
    public void onFrameData(UUID gattServiceUUID, UUID characteristicUUID, byte[] characteristicBytes, FrameType frameType) {
        // The frame bytes and type are not passed on; the worker decides what to do from its own
        // state.
        worker.handleResponse();
    }

    @Override
    public void onDataNotified(UUID gattServiceUUID, UUID characteristicUUID, byte[] characteristicBytes) {
        if (gattServiceUUID.equals(ProtocolConstants.PEDOMETER_SERVICE_UUID_A5)) {
            // Only notifications from the A5 pedometer service are parsed; all others are dropped.
            worker.dataParser.processData(characteristicUUID, characteristicBytes, "AA01");
        }
    }

    @Override
    public void onConnectionActivity(String mac) {
        if (worker.handler != null) {
            // While pairStatus is 0, each activity restarts the 70000 ms timer, so the timeout
            // fires only after 70 s with no activity.
            if (worker.pairStatus == 0) {
                // 重新开始超时计时
                worker.handler.removeCallbacks(worker.timeoutRunnable);
                worker.handler.postDelayed(worker.timeoutRunnable, 70000);
            }
        }
    }

    @Override
    public void onConnectionStateChanged(String mac, DeviceConnectState state) {
        // Every state change is forwarded before disconnect handling.
        worker.updateConnectState(state);
        if (DeviceConnectState.DISCONNECTED == state) {
            if (worker.isRequestDisconnect()) {
                // A disconnect the worker asked for finishes with REQUEST status and code 4,
                // without reconnecting.
                worker.disconnectDevice(DisconnectStatus.REQUEST, 4);
            } else {
                // 断开连接后，清除Queue
                if (worker.commandQueue == null) {
                    // Returning here also skips closeConnection below.
                    return;
                }
                worker.clearCommandQueue();

                // 如果不是配对中的设备,则不进行后续操作
                if (SyncState.PAIRING != worker.syncState) {
                    // Outside pairing, the queue is cleared but the connection is not closed here.
                    return;
                }

                LogManager.getInstance().logEvent(worker.deviceMacAddress, LogReportType.Abnormal_Disconnect, true, worker.getCurrentStateInfo(), null);
                // Early-phase commands retry by reconnecting if Bluetooth is on, otherwise report
                // result 5; the final phases report result 0; any other command disconnects with
                // CLOSE and -1.
                switch (worker.currentCommand) {
                    case READ_DEVICE_ID:
                    case CONNECT_DEVICE:
                    case SET_NOTIFY_FOR_CHARACTERISTICS:
                    case WRITE_AUTH_RESPONSE:
                    case RECEIVE_RANDOM_NUMBER:// 连接设备 接收随机数
                        if (BluetoothStateManager.getInstance().isBluetoothEnabled()) {
                            worker.reconnect();
                        } else {
                            worker.callbackPairingResult(worker.deviceInfo, 5);
                        }
                        break;
                    case PROCESSING_PAIRED_RESULTS:
                    case WRITE_DISCONNECT:
                        worker.callbackPairingResult(worker.deviceInfo, 0);
                        break;
                    default:
                        BluetoothStateManager.getInstance().isBluetoothEnabled();
                        worker.disconnectDevice(DisconnectStatus.CLOSE, -1);
                        break;
                }
                // 不需要重连,断开连接
                worker.closeConnection();
            }


        }
    }
}
