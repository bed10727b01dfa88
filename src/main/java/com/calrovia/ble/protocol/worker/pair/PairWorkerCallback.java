/*
 * Turns GATT events into steps of the pairing worker's command flow. Each completion, whether
 * connect, indicate enabled, read or write, either advances the worker's write queue or sets
 * currentCommand from nextCommand and runs it through runFlowStep. Notifications go to the
 * worker's parser. Disconnects lead to a cancel report, a success or Bluetooth-off result, or a
 * reconnect. All state lives in shared worker fields, so the branches depend on which command is
 * current when each event arrives.
 */
package com.calrovia.ble.protocol.worker.pair;

import com.calrovia.ble.bean.DeviceFeature;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.frame.SendPacket;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.BleFormatUtils;
import com.calrovia.ble.tools.HexConverter;

import java.util.UUID;

class PairWorkerCallback extends WorkerCallback {

    final /* synthetic */ PairingWorker worker;

    PairWorkerCallback(PairingWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onCharacteristicDone(CharacteristicStatus status, boolean result, UUID uuid, UUID characterUUID) {
        // This case must be tested before the generic READ_DONE branch below, which would
        // otherwise take the read and only advance the queue.
        if (CharacteristicStatus.READ_DONE == status
                && DfuCommandType.READ_DEVICE_INFO == this.worker.currentCommand) {
            String content = this.worker.deviceInfo.toString();
            this.worker.printLogMessage(this.worker.getGeneralLogInfo(this.worker.deviceInfo.getMacAddress(), content, LogReportType.Warning_Message, null, true));
            this.worker.runFlowStep(this.worker.nextCommand());
        } else if (CharacteristicStatus.ENABLE_DONE == status) {
            // notifyEnabled is set on every ENABLE_DONE, but the flow moves on only when the
            // enable answered SET_INDICATE_FOR_CHARACTERISTICS.
            this.worker.notifyEnabled = true;
            DfuCommandType command = this.worker.currentCommand;
            if (DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS != command)
                return;
            this.worker.currentCommand = this.worker.nextCommand();
            DfuCommandType next = this.worker.currentCommand;
            // WRITE_AUTH_RESPONSE runs only if the stored frame's command id is 7. With any other
            // id it returns without running. With no stored frame it falls to the check below,
            // which also returns.
            if (DfuCommandType.WRITE_AUTH_RESPONSE == next && this.worker.currentFrame != null) {
                int commandId = Integer.parseInt(this.worker.currentFrame.getPacketCommand(), 16);
                boolean notAuthRequest = 7 != commandId;
                if (notAuthRequest) {
                    return;
                }

                this.worker.runFlowStep(this.worker.currentCommand);
                return;
            }

            next = this.worker.currentCommand;
            // Apart from the case above, only REQUEST_DEVICE_ID is started here. Any other next
            // command stays in currentCommand without being run.
            if (DfuCommandType.REQUEST_DEVICE_ID != next) {
                return;
            }

            this.worker.runFlowStep(this.worker.currentCommand);
        } else if (CharacteristicStatus.READ_DONE == status) {
            // A plain read completion advances the queue first. The flow moves on only when the
            // current command is READ_FEATURE_INFO.
            this.worker.advanceQueue();
            DfuCommandType cmd = this.worker.currentCommand;
            if (DfuCommandType.READ_FEATURE_INFO != cmd)
                return;

            this.worker.runFlowStep(this.worker.nextCommand());
        }
    }

    @Override
    public void onConnected(LSDeviceGattService gattService) {
        String content = "mainService = " + gattService.getServiceUuid().toString();
        this.worker.printLogMessage(this.worker.getGeneralLogInfo(this.worker.deviceAddress, content, LogReportType.Gatt_Services, null, true));
        // The state is marked CONNECTED_SUCCESS before the first flow step runs, so that step sees
        // a connected worker.
        this.worker.updateConnectState(DeviceConnectState.CONNECTED_SUCCESS);
        this.worker.runFlowStep(this.worker.nextCommand());
    }

    @Override
    public void resetTimeout(String mac) {
        if (this.worker.handler == null)
            return;
        // The reconnect timer is only re-armed while retryCount is 0. Removing it first leaves one
        // pending run, 180000 ms (3 minutes) later.
        if (this.worker.retryCount == 0) {
            this.worker.handler.removeCallbacks(this.worker.reconnectTask);
            this.worker.handler.postDelayed(this.worker.reconnectTask, 180000);
        }
    }

    @Override
    public void onConnectStateChanged(String mac, DeviceConnectState newState) {
        this.worker.updateConnectState(newState);
        boolean isDisConnectState = DeviceConnectState.DISCONNECTED == newState;
        if (!isDisConnectState) {
            return;
        }

        PairingWorker dfuTask;
        // Cancel is checked before the gattService null check, so a user cancel is reported even
        // without a GATT service.
        boolean result = this.worker.isCancelRequested();
        if (result) {
            this.worker.failPairing(DisconnectStatus.REQUEST, PairResult.FAILED_USER_CANCEL);
            this.worker.resetWorkState();
            return;
        }

        if (this.worker.gattService == null) {
            return;
        }

        this.worker.releaseGatt();
        SyncState syncState = this.worker.syncState;
        // After the GATT service is released, nothing more happens unless the sync state is still
        // PAIRING.
        if (SyncState.PAIRING != syncState) {
            return;
        }

        LogManager.getInstance().report(this.worker.deviceAddress, LogReportType.Abnormal_Disconnect, true,
                this.worker.getFailureInfo(), null);

        LsDeviceInfo deviceInfo = null;
        DfuCommandType command = this.worker.currentCommand;
        // A disconnect while WRITE_DISCONNECT is current counts as pairing success. Every other
        // command falls through to the Bluetooth check.
        switch (command) {
            case WRITE_DISCONNECT:
                dfuTask = this.worker;
                deviceInfo = this.worker.deviceInfo;
                dfuTask.callbackPairResult(deviceInfo, PairResult.SUCCESS);
                return;
        }

        // With Bluetooth off the result is FAILED_BLUETOOTH_CLOSE; otherwise the worker tries to
        // reconnect.
        result = BluetoothStateManager.getInstance().isBluetoothEnabled();
        if (!result) {
            dfuTask = this.worker;
            deviceInfo = this.worker.deviceInfo;
            dfuTask.callbackPairResult(deviceInfo, PairResult.FAILED_BLUETOOTH_CLOSE);
            return;
        }

        this.worker.reconnect();
    }

    @Override
    public void onCharacteristicChanged(UUID serviceUUID, UUID characterUUID, byte[] data) {
        this.worker.parser.handleReceivedData(characterUUID, data);
    }

    @Override
    public void onCharacteristicWrite(UUID serviceUUID, UUID characterUUID, byte[] data, FrameType frameType) {
        // Writes to the ack characteristic only advance the queue and never move the flow.
        if (ProtocolConstants.DEVICE_A6_WRITE_ACK_UUID.equals(characterUUID)) {
            this.worker.advanceQueue();
            return;
        }

        SendPacket sendPacket = (SendPacket) this.worker.writeQueue.peek();
        // When the head packet's receiveFragment returns true for the written bytes, resendTask is
        // scheduled 3000 ms later.
        if (sendPacket != null && sendPacket.receiveFragment(data)) {
            this.worker.handler.postDelayed(this.worker.resendTask, 3000);
        }

        if (this.worker.currentCommand == DfuCommandType.WRITE_AUTH_RESPONSE) {
            // After the WRITE_AUTH_RESPONSE write, the next command runs at once only if it is
            // WRITE_UTC_TIME or WRITE_USER_INFO.
            this.worker.updateConnectState(DeviceConnectState.CONNECTED_SUCCESS);
            this.worker.currentCommand = this.worker.nextCommand();
            if (this.worker.currentCommand != DfuCommandType.WRITE_UTC_TIME &&
                    this.worker.currentCommand != DfuCommandType.WRITE_USER_INFO)
                return;

            this.worker.runFlowStep(this.worker.currentCommand);
        } else if (this.worker.currentCommand == DfuCommandType.WRITE_INIT_RESPONSE) {
            this.worker.runFlowStep(this.worker.nextCommand());
        } else if (this.worker.currentCommand == DfuCommandType.START_MEASURE_DATA) {
            this.worker.runFlowStep(this.worker.nextCommand());
        } else {
            // A write for any other command just advances the queue.
            this.worker.advanceQueue();
        }
    }

    @Override
    public void onCharacteristicRead(UUID serviceUUID, UUID characterUUID, byte[] data) {
        if (ProtocolConstants.DEVICEINFO_SERVICE_UUID.equals(serviceUUID)) {
            // Any read from the device info service is stored by service and characteristic, then
            // the queue moves on.
            this.worker.storeDeviceInfo(serviceUUID, characterUUID, data);
            this.worker.advanceQueue();
        } else if (ProtocolConstants.DEVICE_A6_INFO_FEATURE_CHARACTERISTIC_UUID.equals(characterUUID)) {
            // Feature bytes are parsed together with the configured service UUID.
            this.worker.deviceFeature = new DeviceFeature(data, this.worker.deviceConfig.getServiceUuid());
            String content = this.worker.deviceFeature.toString();
            this.worker.printLogMessage(this.worker.getGeneralLogInfo(this.worker.deviceAddress, content, LogReportType.Read_Character, BleFormatUtils.formatUuid(characterUUID), true));
            this.worker.advanceQueue();
        } else if (ProtocolConstants.DEVICE_A6_INFO_VOLTAGE_CHARACTERISTIC_UUID.equals(characterUUID)) {
            // The queue is advanced before the null check, so a null read does not stall it.
            this.worker.advanceQueue();
            if (data != null) {
                // The first byte is read unsigned, so a byte of -1 gives a battery of 255.
                this.worker.deviceInfo.setBattery(HexConverter.toUnsignedInt(data[0]));
                String content = "device battery: " + this.worker.deviceInfo.getBattery() + "%";
                this.worker.printLogMessage(this.worker.getGeneralLogInfo(this.worker.deviceAddress, content, LogReportType.Read_Character, BleFormatUtils.formatUuid(characterUUID), true));
            }
        }
    }
}
