/*
 * Turns GATT events for one SyncWorker4 into steps of its working flow and into calls on its
 * business callback. A connection, a completed characteristic read or a finished indicate enable
 * asks the owner for the next flow step and runs it, so the sync moves forward as each GATT
 * operation completes. Notifications on the custom service are reported as push results. Parsed
 * values become error data, hex strings or blood pressure readings that carry the battery level
 * read earlier. On a disconnect, the session is closed, handed back to scanning, or given a
 * delayed retry, depending on whether sync finished and whether reconnecting is allowed.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.util.Log;

import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.BloodPressureFeature;
import com.calrovia.ble.bean.bmp.BMPErrorData;
import com.calrovia.ble.bean.bmp.MeasurementTimeInterval;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.BloodPressureUuids;
import com.calrovia.ble.protocol.ProfileServiceUuids;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.parser.BloodPressureParser;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.HexConverter;

import java.util.UUID;

class SyncCallback extends WorkerCallback {

    /**
     * Worker whose fields and flow this callback reads and changes directly; every event handler
     * works through it.
     */
    final SyncWorker4 owner;

    SyncCallback(SyncWorker4 owner) {
        this.owner = owner;
    }

    @Override
    public void onConnected(LSDeviceGattService gattService) {
        // Reports the connection first, then starts the first flow step the worker's queue yields.
        this.owner.handleConnectState(DeviceConnectState.CONNECTED_SUCCESS);
        DfuCommandType nextFlow = this.owner.nextWorkingFlow();
        this.owner.handleWorkingFlow(nextFlow);
    }

    @Override
    public void onDeviceReady(String address) {
        this.owner.resetConnection();
    }

    @Override
    public void onConnectionStateChange(String address, DeviceConnectState state) {
        // The state is always forwarded first; handleConnectState decides whether the app actually
        // hears about it.
        owner.handleConnectState(state);
        if (DeviceConnectState.DISCONNECTED == state) {
            // A finished sync closes with REQUEST, which stops timers without sending a disconnect
            // notification.
            if (this.owner.isSyncFinished()) {
                owner.handleDisconnect(DisconnectStatus.REQUEST);
                this.owner.disconnectGatt();
            } else {
                boolean result = this.owner.allowReconnect(3, 2);
                // When reconnecting is refused, the session is closed and the app is asked to
                // resume scanning for this device.
                if (!result) {
                    String message = "resume scan device[" + this.owner.deviceAddress + "] ;lastCacheTime:" + owner.getLastCacheTime();
                    owner.printLogMessage(owner.getGeneralLogInfo(owner.deviceAddress, message, LogReportType.Cancel_Reconnect, null, true));
                    this.owner.handleDisconnect(DisconnectStatus.REQUEST);
                    this.owner.disconnectGatt();
                    this.owner.getBusinessCallback().onResumeScan(this.owner.deviceInfo, this.owner);
                    return;
                } else if (this.owner.gattConnection != null) {
                    this.owner.cancelPending();
                    LogManager.getInstance().logAction(this.owner.deviceAddress, LogReportType.Abnormal_Disconnect, true,
                            this.owner.getFlowDescription(), null);
                    this.owner.syncState = SyncState.FREE;
                    this.owner.handler.postDelayed(this.owner.delayedTask, 5000);
                }
            }
        }
    }

    @Override
    public void onCharacteristicResult(CharacteristicStatus status, boolean isSuccess, UUID serviceUuid, UUID characteristicUuid) {
        if (CharacteristicStatus.READ_DONE == status) {
            // The next step is started before the device info callback fires, so the app is
            // notified after the following read has already been issued.
            DfuCommandType nextFlow = this.owner.nextWorkingFlow();
            this.owner.handleWorkingFlow(nextFlow);
            if (ProtocolConstants.DEVICEINFO_SERVICE_UUID.equals(serviceUuid)) {
                this.owner.getBusinessCallback().onDeviceInfoRead(this.owner.deviceInfo);
            }
        } else if (CharacteristicStatus.ENABLE_DONE == status) {
            // Marks indications as on; the SET_INDICATE step and connect() clear this flag
            // beforehand.
            this.owner.indicateEnabled = true;
            DfuCommandType nextFlow = this.owner.nextWorkingFlow();
            this.owner.handleWorkingFlow(nextFlow);

        }
    }

    @Override
    public void onNotify(UUID serviceUUid, UUID characteristicUuid, byte[] value, FrameType frameType) {
        // During time sync, any notification is taken as the reply to the time write, whatever its
        // service, and moves the flow on.
        if (this.owner.workingFlow == DfuCommandType.SYNCING_DEVICE_TIME) {
            DfuCommandType flowType = this.owner.nextWorkingFlow();
            this.owner.handleWorkingFlow(flowType);
        } else if (serviceUUid.equals(BloodPressureUuids.BMPCustomService)) {
            // A characteristic that matches none of the three stays UNKNOWN but is still reported
            // as a push result.
            PacketProfile packetProfile = PacketProfile.UNKNOWN;
            if (characteristicUuid.equals(BloodPressureUuids.BMPMeasurementDelete)) {
                packetProfile = PacketProfile.BMP_PUSH_MEASUREMENT_DELETE;
            }
            if (characteristicUuid.equals(BloodPressureUuids.BMPMeasurementGetLatest)) {
                packetProfile = PacketProfile.BMP_PUSH_MEASUREMENT_LATEST;
            }
            if (characteristicUuid.equals(BloodPressureUuids.BMPMeasurementTimeInterval)) {
                packetProfile = PacketProfile.BMP_PUSH_MEASUREMENT_TIME_INTERVAL;
            }
            this.owner.getPushHandler().onPushResult(this.owner.deviceAddress, packetProfile);
        }
    }

    @Override
    public void onValueParsed(UUID serviceUUid, UUID characteristicUUid, byte[] value) {
        Object data = null;
        BusinessCallback businessCallback;
        if (serviceUUid.equals(BloodPressureUuids.BMPCustomService)) {
            // Error-data characteristic values are wrapped in BMPErrorData; every other
            // custom-service value is passed on as a hex string.
            if (characteristicUUid.equals(BloodPressureUuids.BMPMeasurementErrorData)) {
                data = new BMPErrorData(value);
                businessCallback = this.owner.getBusinessCallback();
                businessCallback.onDataReceived(this.owner.deviceInfo, data);
            } else {
                data = HexConverter.toHexString(value);
                businessCallback = this.owner.getBusinessCallback();
                businessCallback.onDataReceived(this.owner.deviceInfo, data);
            }
        } else {
            // Values from other services are parsed as a measurement and cast to
            // BloodPressureData; the attached battery is whatever the last battery read stored, or
            // 0 if none has run yet.
            data = BloodPressureParser.parse(value);
            ((BloodPressureData) data).setBroadcastId(this.owner.deviceInfo.getBroadcastID());
            ((BloodPressureData) data).setBattery(this.owner.battery);
            businessCallback = this.owner.getBusinessCallback();
            businessCallback.onDataReceived(this.owner.deviceInfo, data);
        }

    }

    @Override
    public void onReadValue(UUID serviceUuid, UUID characteristicUuid, byte[] value) {
        if (ProtocolConstants.DEVICEINFO_SERVICE_UUID.equals(serviceUuid)) {
            // Device info characteristics are dispatched to the worker, except the serial number,
            // which is dropped.
            if ((characteristicUuid != null) && (!characteristicUuid.equals(ProtocolConstants.DEVICEINFO_SERVICE_SERIAL_NUMBER_CHARACTERISTIC_UUID))) {
                this.owner.dispatchValue(serviceUuid, characteristicUuid, value);
            }
        } else if (BloodPressureUuids.FEATURE.equals(characteristicUuid)) {
            BloodPressureFeature feature = new BloodPressureFeature(value);
            // The feature value is only logged and is not passed on.
            Log.e("LS-BLE", "Blood Pressure Feature >> " + feature.toString());

        } else if (ProfileServiceUuids.BATTERY_LEVEL.equals(characteristicUuid)) {
            if (value != null) {
                String strVal = HexConverter.toHexString(value);
                Log.e("LS-BLE", "Blood Pressure Battery >> " + strVal);
                // Only the first byte is kept, and it is attached to later measurements.
                this.owner.battery = HexConverter.toUnsignedInt(value[0]);
            }

        } else if (BloodPressureUuids.BMPMeasurementTimeInterval.equals(characteristicUuid)) {
            if (value != null) {
                MeasurementTimeInterval interval = new MeasurementTimeInterval(value);
                this.owner.getBusinessCallback().onMeasurementTimeInterval(this.owner.deviceInfo, interval);
            }
        }
        // Every read result, including ignored and null ones, lets the send queue move on to its
        // next packet.
        this.owner.sendNextPacket();
    }
}
