/*
 * Classifies one device's connection attempts and disconnects into exception types.
 * startConnection must run first to open a record timed from the connect request.
 * onConnectionStateChanged then either stamps the success time or labels the record and hands a
 * copy to handleGattAction. That method reports at once or keeps instant disconnects in a small
 * history. notifyException forwards each result to the listener but filters abnormal disconnects.
 */
package com.calrovia.ble.business.detect;

import android.bluetooth.BluetoothGatt;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.TimePeriod;
import com.calrovia.ble.business.detect.common.ActionType;
import com.calrovia.ble.business.detect.common.BoundedStack;
import com.calrovia.ble.business.detect.common.DetectUtil;
import com.calrovia.ble.business.detect.common.ExceptionType;
import com.calrovia.ble.business.detect.common.GattAction;
import com.calrovia.ble.business.log.BusinessLogger;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.scan.ScanManager;
import com.calrovia.ble.protocol.worker.ProtocolHandler;
import com.calrovia.ble.protocol.worker.sync.SyncWorker2;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.ble.tools.BleFormatUtils;

public class DeviceConnectionDetector extends BusinessLogger {


    private String macAddress;
    private ProtocolHandler protocolHandler;
    private LsDeviceInfo deviceInfo;
    private DetectEventListener listener;

    public DeviceConnectionDetector(LsDeviceInfo deviceInfo, ProtocolHandler workerService, DetectEventListener eventListener) {

        this.protocolHandler = workerService;
        this.deviceInfo = deviceInfo;
        this.listener = eventListener;
        currentRecord = null;
        recentRecords = new BoundedStack();
        if (deviceInfo != null) {
            macAddress = deviceInfo.getMacAddress();
        }

    }

    /**
     * Holds recent instant or unlabelled disconnects, and is replaced with an empty stack whenever
     * a result is reported or a connect outcome ends the streak.
     */
    private BoundedStack recentRecords;


    private void handleGattAction(GattAction gattAction) {
        if (null == gattAction)
            return;

        try {
            // A connection that lasted PERIOD_MAX, or a PERIOD_600 disconnect, clears the history
            // and is reported as an abnormal disconnect, subject to the filter in notifyException.
            if (ActionType.CONNECTION_SUCCESS == gattAction.getActionType() || ActionType.SHORT_DISCONNECT == gattAction.getActionType()) {
                recentRecords = new BoundedStack();
                notifyException(ExceptionType.ABNORMAL_DISCONNECTED, gattAction);

            } else if (ActionType.CONNECT_FAILURE == gattAction.getActionType()) {

                recentRecords = new BoundedStack();

                ExceptionType exceptionType;
                // The failure type depends on whether ScanManager currently holds a scan result
                // for this address.
                if (null == ScanManager.getInstance().getScanResult(macAddress))
                    exceptionType = ExceptionType.CONNECT_FAILURE_WITHOUT_SCAN_RESULT;
                else {
                    exceptionType = ExceptionType.CONNECT_FAILURE_WITH_SCAN_RESULT;
                }
                notifyException(exceptionType, gattAction);

            } else if (ActionType.CONNECTION_ERROR == gattAction.getActionType()) {

                // A GATT_FAILURE status is reported without touching the history.
                notifyException(ExceptionType.GATT_RESOURCE_BLOCKING, gattAction);
            } else {


                // Other actions are stored until three are held; each later one is judged against
                // them instead of being stored first.
                if (recentRecords.size() < 3) {

                    recentRecords.add(gattAction);
                } else {


                    GattAction prevGattAction = (GattAction) recentRecords.get(0);

                    GattAction nextGattAction = (GattAction) recentRecords.peek();

                    // The window runs from the connect request of the entry at index 0 to the
                    // disconnect time of the entry returned by peek.
                    TimePeriod time = BleFormatUtils.getTimePeriod(prevGattAction.getConnectRequestTime(), nextGattAction.getDisconnectTime());

                    // Any result other than PERIOD_MAX, null or UNKNOWN reports
                    // FREQUENTLY_DISCONNECTED.
                    if (time != null && time != TimePeriod.UNKNOWN && TimePeriod.PERIOD_MAX != time) {
                        recentRecords = new BoundedStack();
                        notifyException(ExceptionType.FREQUENTLY_DISCONNECTED, gattAction);
                    } else if (time == null || time == TimePeriod.UNKNOWN) {

                        // With no usable period the action is kept, and the next one is judged the
                        // same way.
                        recentRecords.add(gattAction);
                    } else {
                        // Only PERIOD_MAX reaches here; the history is cleared and the action is
                        // reported as an abnormal disconnect.
                        recentRecords = new BoundedStack();
                        notifyException(ExceptionType.ABNORMAL_DISCONNECTED, gattAction);
                    }

                }
            }


        } catch (Exception e) {

            e.printStackTrace();

            String msg = "failed to analyze gatt action,exception=" + e.toString();
            printLogMessage(getGeneralLogInfo(null, msg, LogReportType.Warning_Message, null, true));
        }
    }

    private void notifyException(ExceptionType exceptionType, GattAction gattAction) {

        if (listener == null)
            return;
        // An abnormal disconnect is dropped while the protocol handler is inactive or Bluetooth is
        // off; every other type goes straight to the listener.
        if (ExceptionType.ABNORMAL_DISCONNECTED == exceptionType) {
            if (!this.protocolHandler.isActive() || !BluetoothStateManager.getInstance().isBluetoothEnabled()) {
                return;
            }

        }


        listener.onExceptionEvent(exceptionType, gattAction, deviceInfo);


    }

    /**
     * Returns true only for a non-null SyncWorker2 handler, and logs a warning on each other call.
     */
    private boolean isProtocolSupported() {
        if (this.protocolHandler != null && this.protocolHandler instanceof SyncWorker2) {
            return true;
        }
        String msg = "failed to callback exception event,unsupported=" + this.protocolHandler;
        printLogMessage(getGeneralLogInfo(null, msg, LogReportType.Warning_Message, null, true));
        return false;
    }

    /**
     * Stays null until startConnection and is kept after a disconnect, so a later change without a
     * new startConnection is still timed from the same request.
     */
    private GattAction currentRecord;

    public void startConnection(BluetoothGatt gatt) {

        long connectTime = System.currentTimeMillis();
        currentRecord = new GattAction(macAddress);

        currentRecord.setConnectRequestTime(connectTime);

        currentRecord.setActionType(ActionType.UNKNOWN);
        // A success time of 0 marks the attempt as never connected, which onConnectionStateChanged
        // turns into CONNECT_FAILURE.
        currentRecord.setConnectSuccessTime(0L);
        currentRecord.setGatt(gatt);

    }

    public void onConnectionStateChanged(BluetoothGatt gatt, int gattStatus, int newState) {
        if (!isProtocolSupported()) {
            return;
        }


        if (currentRecord == null) {
            return;
        }

        // A successful connect only stamps the time and clears the label; nothing is reported.
        if (gattStatus == BluetoothGatt.GATT_SUCCESS && BluetoothGatt.STATE_CONNECTED == newState) {

            currentRecord.setConnectSuccessTime(System.currentTimeMillis());
            currentRecord.setActionType(ActionType.UNKNOWN);

        } else {

            // Elapsed time is measured from the connect request, not from the successful connect.
            TimePeriod timePeriod = DetectUtil.periodSince(currentRecord.getConnectRequestTime());

            // A GATT_FAILURE is labelled CONNECTION_ERROR and leaves the record's disconnect time
            // and period unchanged.
            if (BluetoothGatt.GATT_FAILURE == gattStatus) {
                currentRecord.setActionType(ActionType.CONNECTION_ERROR);
            } else {

                currentRecord.setDisconnectTime(System.currentTimeMillis());
                currentRecord.setTimePeriod(timePeriod);

                // For example, a disconnect after connecting that DetectUtil rates PERIOD_600
                // becomes SHORT_DISCONNECT. Any period other than PERIOD_MAX or PERIOD_600 becomes
                // INSTANT_DISCONNECT.
                if (currentRecord.getConnectSuccessTime() == 0L) {
                    currentRecord.setActionType(ActionType.CONNECT_FAILURE);
                } else if (TimePeriod.PERIOD_MAX == timePeriod) {
                    currentRecord.setActionType(ActionType.CONNECTION_SUCCESS);
                } else if (TimePeriod.PERIOD_600 == timePeriod) {
                    currentRecord.setActionType(ActionType.SHORT_DISCONNECT);
                } else {
                    currentRecord.setActionType(ActionType.INSTANT_DISCONNECT);
                }
            }

            // A fresh copy is analysed, so the history never shares the object that later
            // callbacks keep changing.
            GattAction gattAction = new GattAction(macAddress);
            gattAction.setConnectRequestTime(currentRecord.getConnectRequestTime());
            gattAction.setTimePeriod(timePeriod);
            gattAction.setDisconnectTime(System.currentTimeMillis());
            gattAction.setActionType(currentRecord.getActionType());
            handleGattAction(gattAction);

        }
    }


}
