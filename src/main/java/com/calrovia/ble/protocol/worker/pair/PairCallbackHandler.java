/*
 * Receives GATT events for a PairProtocolWorker and turns them into calls on that worker, which
 * owns the shared state: current step, sync state, connection and timeout handler. Connection and
 * characteristic completions drive the pairing step machine through runStep, nextStep and
 * advanceStep. Pushed payloads are dispatched on their first byte to save the password, random
 * number or user list, to forward user info, or to report command results. Disconnects are handled
 * in three ways: requested aborts, drops during two named pairing steps that rerun that step, and
 * other drops that are reported and retried.
 */
package com.calrovia.ble.protocol.worker.pair;

import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.ServiceRegistry;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.HexConverter;
import com.calrovia.ble.tools.UserInfoParser;

import java.util.UUID;

class PairCallbackHandler extends WorkerCallback {
    final PairProtocolWorker worker;

    PairCallbackHandler(PairProtocolWorker worker) {
        this.worker = worker;
    }

    @Override
    public void resetTimeout(String macAddress) {
        // Only while reconnectCount is 0, and only with a handler; the pending resumeRunnable is
        // removed before reposting, so each call pushes the 70000 ms (70 s) deadline forward
        // instead of queueing a second run.
        if (this.worker.handler != null && this.worker.reconnectCount == 0) {
            this.worker.handler.removeCallbacks(this.worker.resumeRunnable);
            this.worker.handler.postDelayed(this.worker.resumeRunnable, 70000);
        }
    }

    @Override
    public void onConnectStateChanged(String macAddress, DeviceConnectState state) {
        // The worker sees every state change first, before any disconnect handling below.
        this.worker.onConnectStateChanged(state);
        if (DeviceConnectState.DISCONNECTED == state) {
            // A disconnect during an abort is reported as a requested disconnect, and then the
            // worker's own disconnect runs.
            if (this.worker.isAborting()) {
                this.worker.handleDisconnect(DisconnectStatus.REQUEST);
                this.worker.disconnect();
            } else if (this.worker.gattConnection != null) {
                this.worker.releaseConnection();
                if (this.worker.syncState == SyncState.PAIRING) {
                    // While pairing, a drop in PROCESSING_PAIRED_RESULTS or WAITING_FOR_DISCONNECT
                    // reruns that same step; a drop in any other step is logged as
                    // Abnormal_Disconnect and a reconnect is attempted.
                    if (DfuCommandType.PROCESSING_PAIRED_RESULTS == this.worker.currentStep || DfuCommandType.WAITING_FOR_DISCONNECT == this.worker.currentStep) {
                        this.worker.runStep(this.worker.currentStep);
                    } else {
                        LogManager.getInstance().report(this.worker.deviceAddress, LogReportType.Abnormal_Disconnect, true, this.worker.getLogContext(), null);
                        this.worker.retryReconnect();
                    }
                }
            }
        }
    }

    @Override
    public void onConnected(LSDeviceGattService deviceService) {
        // The first discovered service becomes serviceUuid, while the protocol type is looked up
        // from the whole service list.
        this.worker.serviceUuid = (UUID) deviceService.getGattServices().get(0);
        this.worker.protocolType = ServiceRegistry.getInstance().findProtocolType(deviceService.getGattServices());
        // With a known protocol, the device records it, is marked CONNECTED_SUCCESS, and the next
        // pairing step starts; with none, the connection is cancelled.
        if (this.worker.protocolType != null) {
            this.worker.device.setProtocolType(this.worker.protocolType.toString());
            this.worker.onConnectStateChanged(DeviceConnectState.CONNECTED_SUCCESS);
            BleLog.log(this, "current discovered service-" + this.worker.serviceUuid + " ;protocol type-" + this.worker.protocolType, 3);
            this.worker.runStep(this.worker.nextStep());
            return;
        }
        BleLog.log(this, "Error,failed to get device protocol..." + deviceService.getGattServices().toString(), 1);
        this.worker.handleDisconnect(DisconnectStatus.CANCEL);
    }

    @Override
    public void onCharacteristicDone(CharacteristicStatus state, boolean result, UUID serviceUUID, UUID characteUUID) {
        // A finished read moves the step machine on; a finished enable sets enableDone before
        // notifying the worker, so the flag is already true when onCharacteristicStatus runs.
        // Other statuses are ignored.
        if (CharacteristicStatus.READ_DONE == state) {
            this.worker.runStep(this.worker.nextStep());
        } else if (CharacteristicStatus.ENABLE_DONE == state) {
            this.worker.enableDone = true;
            this.worker.onCharacteristicStatus(state);
        }
    }

    @Override
    public void onCharacteristicWrite(UUID serviceUuid, UUID characteuuid, byte[] rawdata, FrameType frameType) {
        // Every completed write advances the step, whatever frame type was written.
        this.worker.advanceStep();
    }

    @Override
    public void onCharacteristicRead(UUID serviceUuid, UUID characteuuid, byte[] value) {
        // A read result is delivered to the worker like a changed value, and only then is
        // afterRead called.
        this.worker.onCharacteristicChanged(serviceUuid, characteuuid, value);
        this.worker.afterRead();
    }

    @Override
    public void onCharacteristicChanged(UUID serviceUUID, UUID characteUUID, byte[] data) {
        // The first byte is compared as a signed Java byte: -96 is 0xA0, -95 is 0xA1, -125 is
        // 0x83, -64 is 0xC0, -62 is 0xC2 and -61 is 0xC3. Any other first byte is ignored.
        if (data[0] == (byte) -96) {
            BleLog.log(this, "receive push data(0xa0) password", 3);
            this.worker.savePassword(data);
        } else if (data[0] == (byte) -95) {
            BleLog.log(this, "receive push data(0xa1) random—" + HexConverter.toHexString(data), 3);
            this.worker.saveRandomNumber(data);
        } else if (data[0] == (byte) -125) {
            BleLog.log(this, "receive push data(0x83) user list—" + HexConverter.toHexString(data), 3);
            this.worker.saveDeviceUser(data);
        } else if (data[0] == (byte) -64) {
            BleLog.log(this, "receive push data(0xc0) user info—" + HexConverter.toHexString(data), 3);
            WeightUserInfo userInfo = UserInfoParser.parseUserInfo(data);
            // The parsed user info is delivered only when a worker callback is registered;
            // otherwise it is dropped.
            if (this.worker.getCallback() != null) {
                this.worker.getCallback().onUserInfoReceived(this.worker.device, userInfo, PacketProfile.A3_PRODUCT_USER_INFO);
            }
        } else if (data[0] == (byte) -62) {
            // For 0xC2 and 0xC3, pending tasks are cancelled first, then the second byte picks the
            // result: [0xC2, 0x01] gives onClearUserRecordsResult(1), while [0xC2, 0x00] or any
            // other second byte gives 0.
            this.worker.cancelTasks();
            if (data[1] == 1) {
                this.worker.onClearUserRecordsResult(1);
            } else {
                this.worker.onClearUserRecordsResult(0);
            }
        } else if (data[0] == (byte) -61) {
            this.worker.cancelTasks();
            if (data[1] == 1) {
                this.worker.onDeviceUnitUpdateResult(1);
            } else {
                this.worker.onDeviceUnitUpdateResult(0);
            }
        }
    }
}
