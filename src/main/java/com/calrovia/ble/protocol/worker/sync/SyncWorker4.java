/*
 * Runs a sync session with a blood pressure device over GATT. After connecting, SyncCallback asks
 * nextWorkingFlow for each step and handleWorkingFlow carries it out: read device info, feature
 * and battery, write the current time, enable indications, then wait for measurements. A step that
 * cannot start is skipped at once, so the flow only pauses while a GATT operation is in flight.
 * Push messages from the app become either a characteristic read or a write to the custom service
 * characteristic chosen by profile. Connect, reconnect and cancel share syncState and the delayed
 * task; connect only accepts a request while the state is FREE.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.bean.CurrentTime;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.business.scan.ScanManager;
import com.calrovia.ble.protocol.BloodPressureUuids;
import com.calrovia.ble.protocol.CurrentTimeUuids;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.stack.ProtocolStackBuilder;
import com.calrovia.ble.protocol.worker.BaseSyncWorker;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.ble.system.gatt.common.GattMessage;
import com.calrovia.ble.tools.BleFormatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * Connection, queue, timer and send state come from BaseSyncWorker; this class adds the step
 * handlers, push routing and the battery level.
 */
public class SyncWorker4 extends BaseSyncWorker {

    /**
     * One callback per worker, bound to it and handed to the base connect so GATT events come back
     * here.
     */
    private WorkerCallback callback = new SyncCallback(this);

    /**
     * Battery level from the last battery read, attached to each parsed measurement; 0 until a
     * read happens.
     */
    int battery;

    @Override
    protected void handleMessage(Message message) {

    }


    /**
     * Collects the short UUID of each enabled characteristic whose service is the blood pressure
     * service, as the indicate target list. Returns null rather than an empty list when there is
     * no GATT service, no enabled characteristics, no match, or an exception.
     */
    private List<String> collectServiceUuids() {
        String shortUUid;
        List<String> serviceUuids = null;
        if (gattService == null || this.gattService.getEnableCharacteristics() == null) {
            return null;
        }
        try {
            serviceUuids = new ArrayList<String>();
            for (BluetoothGattCharacteristic localCharacteristic : gattService.getEnableCharacteristics()) {
                UUID serviceUUID = localCharacteristic.getService().getUuid();
                if (BloodPressureUuids.SERVICE.equals(serviceUUID)) {
                    shortUUid = BleFormatUtils.toShortUuid(localCharacteristic.getUuid());
                    serviceUuids.add(shortUUid);
                }
            }
            if (serviceUuids.size() == 0) {
                return null;
            }

        } catch (Exception localException) {
            localException.printStackTrace();
            return null;
        }
        return serviceUuids;
    }

    /**
     * Decides whether the time sync step writes the time or is skipped; true as soon as one write
     * characteristic is the current time characteristic.
     */
    private boolean hasCurrentTimeCharacteristic() {
        if (gattService == null || this.gattService.getWriteCharacteristics() == null) {
            return false;
        }
        try {
            // every write characteristic is checked
            Iterator iterator = gattService.getWriteCharacteristics().iterator();
            while (iterator.hasNext()) {
                BluetoothGattCharacteristic localCharacteristic = (BluetoothGattCharacteristic) iterator.next();
                if (CurrentTimeUuids.CURRENT_TIME.equals(localCharacteristic.getUuid())) {
                    return true;
                }
            }

        } catch (Exception localException) {
            localException.printStackTrace();
            return false;
        }
        return false;
    }

    public SyncWorker4(String address, LsDeviceInfo info, Context context) {
        super(address);
        super.initialize(address, info, context);
        // A new worker starts with no reconnects and no cached device or queue.
        this.reconnectCount = 0;
        cachedDevice = null;
        cachedQueue = null;
    }

    @Override
    public void setBusinessCallback(BusinessCallback businessCallback) {
        this.businessCallback = businessCallback;
    }

    @Override
    public void sendPushMessage(BasePushMessage pushMessage) {
        if (pushMessage == null) {
            // A null message is logged as a warning and dropped.
            String message = "failed to send push message,is null";
            printLogMessage(getGeneralLogInfo(deviceAddress, message, LogReportType.Warning_Message, null, true));
            return;
        }
        PacketProfile profile = pushMessage.getPushType();
        // Reading the interval is a characteristic read, not a write. The push result is reported
        // as soon as the read is issued; the value arrives later through SyncCallback.onReadValue
        // as onMeasurementTimeInterval.
        if (PacketProfile.BMP_READ_MEASUREMENT_INTERVAL == profile) {
            String shortUuid = "8A01";
            List<String> serviceUuids = new ArrayList<>();
            serviceUuids.add(shortUuid);
            this.readCharacteristics(serviceUuids);
            this.getPushHandler().onPushResult(deviceAddress, profile);
            return;
        }
        UUID serviceUuid = BloodPressureUuids.BMPCustomService;
        // A profile that getProfileUuid does not map gives a null characteristic UUID here.
        UUID characteristicUuid = this.getProfileUuid(profile);
        this.addSendPacket(pushMessage.getPushData(), serviceUuid, characteristicUuid, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, profile, FrameType.UNKNOWN);
        this.sendNextPacket();
    }

    /**
     * Maps the four writable push profiles to their custom-service characteristics; any other
     * profile gives null.
     */
    private UUID getProfileUuid(PacketProfile profile) {
        UUID uuid = null;
        if (PacketProfile.BMP_PUSH_MEASUREMENT_DELETE == profile) {
            uuid = BloodPressureUuids.BMPMeasurementDelete;
        } else if (PacketProfile.BMP_PUSH_MEASUREMENT_LATEST == profile) {
            uuid = BloodPressureUuids.BMPMeasurementGetLatest;
        } else if (PacketProfile.BMP_PUSH_MEASUREMENT_TIME_INTERVAL == profile) {
            uuid = BloodPressureUuids.BMPMeasurementTimeInterval;
        } else if (PacketProfile.BMP_PUSH_CLOSE_CONNECTION == profile) {
            uuid = BloodPressureUuids.BMPCloseBTConnection;
        }
        return uuid;
    }

    @Override
    protected void onGattWrite(GattMessage message) {

    }

    @Override
    protected void onGattNotify(GattMessage message) {

    }

    @Override
    protected void onGattFailed(GattMessage message) {

    }

    @Override
    public void onDeviceFound(BluetoothDevice device, Queue queue, boolean flag, SyncState state) {

    }

    @Override
    public DeviceConnectState getConnectState() {
        return connectState;
    }

    /**
     * Runs one flow step. A step that returns is waiting for a GATT callback to move it on. A step
     * that breaks (a read that could not start, or no current-time characteristic) drops to the
     * bottom and runs the next step straight away, repeating until a step starts an operation or
     * the flow is null. For example, if the battery read fails, the time sync step runs in the
     * same call.
     */
    void handleWorkingFlow(DfuCommandType flowState) {

        // A null step means the queue has nothing left, so nothing more is done.
        if (flowState == null) {
            return;
        }
        switch (flowState) {
            case READ_DEVICE_INFO:
                /**
                 * 步骤1：读取设备信息..
                 */
                boolean result = this.readCharacteristic(ProtocolConstants.READ_DEVICE_INFO_CHARACTERISTIC);
                if (!result) {
                    break;
                }
                return;

            case READ_FEATURE_INFO:
                /**
                 * 步骤2：读取指定的读特征..
                 */
                String shortUuid = "2A49";
                List<String> uuids = new ArrayList<String>();
                uuids.add(shortUuid);
                result = this.readCharacteristics(uuids);
                if (!result) {
                    break;
                }
                return;

            case READ_BATTERY_INFO:
                /**
                 * 步骤3：读取电池电量..
                 */
                shortUuid = "2A19";
                uuids = new ArrayList<String>();
                uuids.add(shortUuid);
                result = this.readCharacteristics(uuids);
                if (!result) {
                    break;
                }
                return;

            case SYNCING_DEVICE_TIME:
                /**
                 * 步骤4：发送当前时间到设备
                 */
                result = hasCurrentTimeCharacteristic();
                if (result) {
                    byte[] currentTime = CurrentTime.getCurrentTime();
                    // Once this write is sent, its notification reply moves the flow on in
                    // SyncCallback.onNotify.
                    sendCurrentTime(currentTime, PacketProfile.UNKNOWN, FrameType.UNKNOWN);
                    return;
                }
                break;

            case SET_INDICATE_FOR_CHARACTERISTICS:
                /**
                 * 步骤5：设置指定特征的indicate监听
                 */
                this.indicateEnabled = false;
                List<String> serviceUuids = collectServiceUuids();
                setIndicateForCharacteristics(serviceUuids, this.gattService.getEnableCharacteristics());
                return;

            case WAITING_FOR_DISCONNECT:
                /**
                 * 步骤6：等待测量数据
                 */
                BleLog.print(this, "waiting to receive the measure data ...", 2);
                return;

            default:
                /** 失败..
                 */
                BleLog.print(this, "Error,failed to handle next working flow..." + getFlowDescription(), 3);
                // Any other step ends the session with CANCEL, which, unlike REQUEST, is reported
                // through notifyDisconnect.
                this.handleDisconnect(DisconnectStatus.CANCEL);
                return;
        }
        // Reached only through a break, that is, when the current step was skipped.
        DfuCommandType nextFlow = this.nextWorkingFlow();
        handleWorkingFlow(nextFlow);

    }

    private void sendCurrentTime(byte[] currentTime, PacketProfile profile, FrameType frameType) {
        UUID serviceUuid = CurrentTimeUuids.SERVICE;
        UUID characteristicUuid = CurrentTimeUuids.CURRENT_TIME;
        // Queues the time write on the current time service and starts sending right away.
        this.addSendPacket(currentTime, serviceUuid, characteristicUuid, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, profile, frameType);
        this.sendNextPacket();
    }

    void handleConnectState(DeviceConnectState state) {
        // The stored state is always updated, even when the app is not told.
        this.updateConnectState(state);
        if ((DeviceConnectState.CONNECTED_FAILED == state) || (DeviceConnectState.DISCONNECTED == state)) {
            // A failure or disconnect while syncing in the connect or indicate step is kept from
            // the app, since the disconnect path may still retry.
            if ((this.syncState == SyncState.SYNCING) && ((this.workingFlow == DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS) || (this.workingFlow == DfuCommandType.CONNECT_DEVICE))) {
                return;
            }
        }
        // Only success, disconnect and failure reach the app; other states are stored silently.
        if ((DeviceConnectState.CONNECTED_SUCCESS != state) && (DeviceConnectState.DISCONNECTED != state) && (DeviceConnectState.CONNECTED_FAILED != state)) {
            return;
        }
        if (this.getBusinessCallback() != null) {
            this.getBusinessCallback().onConnectionStateChanged(this.getDeviceInfo(), state, this);
        }
    }

    void handleDisconnect(DisconnectStatus status) {
        this.stopTimers();
        // REQUEST only stops timers; any other status is also reported as a disconnect.
        if (DisconnectStatus.REQUEST != status) {
            this.notifyDisconnect(status);
        }
    }

    @Override
    public String getAddress() {
        return deviceAddress;
    }

    @Override
    public int getReconnectCount() {
        return reconnectCount;
    }

    @Override
    public DeviceUpgradeStatus getUpgradeStatus() {
        return null;
    }

    @Override
    public void cancelSync() {
        // Scan, timers, GATT link and cache are torn down before the silent REQUEST disconnect, so
        // nothing is reported to the app.
        ScanManager.getInstance().cancelScan(this.deviceAddress);
        this.stopTimers();
        this.disconnectGatt();
        this.clearCache();
        this.handleDisconnect(DisconnectStatus.REQUEST);
    }

    @Override
    protected void reconnectDevice() {
        boolean bluetoothEnabled = BluetoothStateManager.getInstance().isBluetoothEnabled();
        // With Bluetooth off the reconnect is only logged, and the count is not changed.
        if (!bluetoothEnabled) {
            String message = "failed to reconnect device,bluetooth status error..";
            printLogMessage(getSupperLogInfo(deviceAddress, message, LogReportType.Reconnect_Message, null, false));
            return;
        }
        boolean allowed = this.allowReconnect(3, 2);
        if (!allowed) {
            String message = "resume scan device[" + this.deviceAddress + "] ;lastCacheTime:" + this.getLastCacheTime();
            printLogMessage(getGeneralLogInfo(deviceAddress, message, LogReportType.Cancel_Reconnect, null, true));
            this.handleDisconnect(DisconnectStatus.REQUEST);
            this.disconnectGatt();
            this.getBusinessCallback().onResumeScan(this.deviceInfo, this);
            return;
        }
        // The connection is reset before the count goes up; for example, the first reconnect takes
        // the count from 0 to 1. A fresh sync queue is built so the flow starts again from its
        // first step.
        this.resetConnection();
        int count = this.reconnectCount;
        this.reconnectCount = (count + 1);
        String message = "reconnect syncing device=" + this.deviceInfo.getBroadcastID() + " ; count=" + this.reconnectCount;
        BleLog.print(this, message, 1);
        LogManager.getInstance().logAction(this.deviceAddress, LogReportType.Reconnect_Message, true, message, null);
        Queue queue = ProtocolStackBuilder.buildSyncStack(this.deviceInfo);
        this.connect(this.deviceAddress, queue, SyncState.SYNCING);
        return;
    }

    @Override
    protected void cancelConnection() {
        // A live connection is never cancelled here; the request is only logged.
        if (DeviceConnectState.CONNECTED_SUCCESS == this.connectState) {
            String message = "no permission to cancel device connection,state=" + this.connectState;
            printLogMessage(getAdvancedLogInfo(deviceAddress, message, LogReportType.Warning_Message, null, true));
            return;
        }
        boolean bluetoothEnabled = BluetoothStateManager.getInstance().isBluetoothEnabled();
        if (!bluetoothEnabled) {
            String message = "unhandle connection request,bluetooth status error..";
            printLogMessage(getSupperLogInfo(deviceAddress, message, LogReportType.Reconnect_Message, null, false));
            return;
        }
        // Same recovery as an abnormal disconnect: pending work is dropped, the state is set to
        // FREE so connect() will accept a new request, and the delayed task runs after 5000 ms.
        this.cancelTimers();
        this.cancelPending();
        this.syncState = SyncState.FREE;
        this.handler.postDelayed(this.delayedTask, 5000);
    }

    @Override
    public void connect(String address, Queue queue, SyncState state) {
        // Requests are refused unless the worker is FREE, which keeps two connection attempts from
        // overlapping.
        if (SyncState.FREE != syncState) {
            String message = "failed to send connect device request,status error=" + syncState;
            printLogMessage(getGeneralLogInfo(deviceInfo.getMacAddress(), message, LogReportType.Warning_Message, null, false));
            return;
        }
        // Android's check accepts only the colon-separated form with upper-case hex digits, so a
        // lower-case address is rejected.
        boolean validAddress = BluetoothAdapter.checkBluetoothAddress(address);
        if (!validAddress || queue == null) {
            String message = "failed to send connect device request with address=" + address;
            printLogMessage(getGeneralLogInfo(deviceInfo.getMacAddress(), message, LogReportType.Warning_Message, null, false));
            return;
        }
        // Stale pending device and indicate flag are cleared before the base class connects using
        // this worker's callback.
        this.pendingDevice = null;
        this.indicateEnabled = false;
        super.connect(address, queue, this.callback, state);
    }
}
