/*
 * Collects Bluetooth connection exceptions for SyncWorker2 devices on a dedicated handler thread,
 * through one shared instance. Callers post gatt status changes and exception records, which are
 * sent to the handler as Messages tagged with arg1 2 or 1. handleGattStatus reads the status map
 * back and feeds the device's DeviceConnectionDetector. The detector's classified events return
 * through ExceptionEventForwarder as exception records. Every post is ignored until a non-null
 * OnConnectExceptionListener is set, and again after stopHandlerThread.
 */
package com.calrovia.ble.business.detect;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.calrovia.ble.OnConnectExceptionListener;
import com.calrovia.ble.bean.ExcepetionRecord;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.business.log.BusinessLogger;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.detect.common.ExceptionType;
import com.calrovia.ble.protocol.worker.ProtocolHandler;
import com.calrovia.ble.protocol.worker.sync.SyncWorker2;
import com.calrovia.ble.tools.BleFormatUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public final class BluetoothExceptionHandler extends BusinessLogger {

    private static BluetoothExceptionHandler instance;

    public static synchronized BluetoothExceptionHandler getInstance() {

        if (instance == null) {
            instance = new BluetoothExceptionHandler();

        }
        return instance;

    }

    /**
     * Maps each formatted MAC address to its detector, so one detector holds the connection
     * history of one device across calls.
     */
    private Map deviceDetectors;

    /**
     * Returns the existing detector for the address, or creates and stores one. The handler and
     * device info are used only on creation, so later calls that pass different ones still get the
     * first detector. An empty or null address yields null.
     */
    private DeviceConnectionDetector getDeviceDetector(String macAddress, ProtocolHandler protocolHandler, LsDeviceInfo deviceInfo) {

        if (TextUtils.isEmpty(macAddress)) {
            return null;
        }

        if (deviceDetectors == null) {
            return null;
        }

        // Lookup and storage both use the formatted address, so any two inputs that format to the
        // same string share one detector.
        String keyAddress = BleFormatUtils.formatMacAddress(macAddress);
        DeviceConnectionDetector deviceConnectionDetector = (DeviceConnectionDetector) deviceDetectors.get(keyAddress);
        if (null == deviceConnectionDetector) {


            deviceConnectionDetector = new DeviceConnectionDetector(deviceInfo, protocolHandler, eventListener);
            deviceDetectors.put(keyAddress, deviceConnectionDetector);
        }

        return deviceConnectionDetector;

    }
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Each detector receives this listener, which sends its classified events back into
     * postExceptionRecord.
     */
    private DetectEventListener eventListener = new ExceptionEventForwarder(this);


    OnConnectExceptionListener connectExceptionListener = null;
    boolean hasListener = false;

    private BluetoothExceptionHandler() {

        handlerThread = new HandlerThread("BluetoothExceptionHandler");
        handlerThread.start();//创建一个HandlerThread并启动它

        handler = new ExceptionMessageHandler(this, handlerThread.getLooper());//使用HandlerThread的looper对象创建Handler，如果使用无参的构造函数，则在主线程中执行

         /* 优先级范围为1-10，默认为5，我们自己默认设置为10. */

        handlerThread.setPriority(Thread.MAX_PRIORITY);

        deviceDetectors = new ConcurrentSkipListMap();

    }

    /**
     * 处理gatt状态改变
     */
    void handleGattStatus(Map result) {

        // Expects the map built by postGattStatus; the string keys read here must match the ones
        // put there.
        if (null == result)
            return;

        try {

            BluetoothGatt gatt = (BluetoothGatt) result.get("Bluetooth Gatt");
            if (null == gatt || null == gatt.getDevice() || null == gatt.getDevice().getAddress()) {

                String msg = "failed to handle gatt status change,is null ? gatt=" + gatt;
                printLogMessage(getAdvancedLogInfo(null, msg, LogReportType.Warning_Message, null, true));
                return;
            }

            String macAddress = BleFormatUtils.formatMacAddress(gatt.getDevice().getAddress());
            // Unboxing a missing status entry throws NullPointerException, which the catch below
            // logs as a program exception.
            int gattStatus = (Integer) result.get("Gatt Status");
            int newState = (Integer) result.get("Connect Status");

            ProtocolHandler protocolHandler = (ProtocolHandler) result.get("Protocol Handler");
            LsDeviceInfo deviceInfo = protocolHandler.getDeviceInfo();
            // A detector created here rather than by startDetection has no current record, so it
            // ignores this change.
            DeviceConnectionDetector deviceDetector = getDeviceDetector(macAddress, protocolHandler, deviceInfo);
            if (deviceDetector != null)
                deviceDetector.onConnectionStateChanged(gatt, gattStatus, newState);


        } catch (Exception e) {

            String msg = "failed to analyze status change event,has exception..." + e.toString();
            printLogMessage(getGeneralLogInfo(null, msg, LogReportType.Program_Exception, null, false));
            e.printStackTrace();
        }

    }

    /**
     * False until a non-null listener is set, and false again once stopHandlerThread clears the
     * handler.
     */
    private boolean isReady() {
        if (!hasListener || connectExceptionListener == null || handler == null) {
            return false;
        }
        return true;
    }


    /**
     * Only SyncWorker2 handlers are tracked. The change is boxed into a map and handed to the
     * handler thread with arg1 2, so no analysis runs on the caller's thread.
     */
    public void postGattStatus(BluetoothGatt gatt, int gattStatus, int newState, ProtocolHandler workerService) {

        if (!isReady()) {
            return;
        }
        if (null == gatt || null == workerService || handler == null) {
            return;
        }
        if (!(workerService instanceof SyncWorker2)) {
            return;
        }

        Map result = new HashMap();
        result.put("Bluetooth Gatt", gatt);
        result.put("Gatt Status", gattStatus);
        result.put("Connect Status", newState);
        result.put("Protocol Handler", workerService);

        Message msg = handler.obtainMessage();
        msg.obj = result;
        msg.arg1 = 2;

        handler.sendMessage(msg);
    }

    public void setConnectExceptionListener(OnConnectExceptionListener connectExceptionListener) {
        this.connectExceptionListener = connectExceptionListener;
        // Passing null turns off every post and startDetection until a listener is set again.
        hasListener = connectExceptionListener == null ? false : true;
    }

    /**
     * 启动断开连接监听
     */
    public void startDetection(LsDeviceInfo deviceInfo, BluetoothGatt gatt, ProtocolHandler protocolHandler) {
        // Opens a new connection record on this device's detector, timed from now, and creates the
        // detector if needed; it requires non-null device info and a SyncWorker2 handler.
        if (!isReady()) {
            return;
        }
        if (null == deviceInfo || protocolHandler == null)
            return;
        if (!(protocolHandler instanceof SyncWorker2)) {
            return;
        }

        DeviceConnectionDetector deviceConnectionDetector = getDeviceDetector(deviceInfo.getMacAddress(), protocolHandler, deviceInfo);
        if (deviceConnectionDetector != null) {
            deviceConnectionDetector.startConnection(gatt);
        }


    }

    /**
     * post exception record
     */
    public void postExceptionRecord(ExceptionType exceptionType, LsDeviceInfo deviceInfo) {
        if (!isReady()) {
            return;
        }
        // Null device info is allowed here; the record then carries a null firmware version and
        // model.
        if (null == exceptionType)
            return;

        String firmwareVersion = null;
        String model = null;
        if (deviceInfo != null) {
            firmwareVersion = deviceInfo.getFirmwareVersion();
            model = deviceInfo.getModelNumber();
        }
        ExcepetionRecord exceptionRecord = new ExcepetionRecord(exceptionType.getCode(), firmwareVersion, model);
        Message msg = handler.obtainMessage();
        // arg1 1 marks an exception record, as opposed to 2 for a gatt status map.
        msg.arg1 = 1;
        msg.obj = exceptionRecord;

        handler.sendMessage(msg);
    }

    /**
     * Posts the same record as postExceptionRecord, but drops it unless device info is present and
     * the handler is a SyncWorker2.
     */
    public void postExceptionRecordForProtocol(ExceptionType exceptionType, LsDeviceInfo deviceInfo, ProtocolHandler protocolHandler) {

        if (!isReady()) {
            return;
        }
        if (null == exceptionType)
            return;

        if (null == deviceInfo || protocolHandler == null)
            return;

        if (!(protocolHandler instanceof SyncWorker2)) {
            return;
        }

        String firmwareVersion = null;
        String model = null;
        if (deviceInfo != null) {
            firmwareVersion = deviceInfo.getFirmwareVersion();
            model = deviceInfo.getModelNumber();
        }

        ExcepetionRecord exceptionRecord = new ExcepetionRecord(exceptionType.getCode(), firmwareVersion, model);
        Message msg = handler.obtainMessage();
        msg.arg1 = 1;
        msg.obj = exceptionRecord;

        handler.sendMessage(msg);

    }

    public void stopHandlerThread() {
        try {
            if (handlerThread != null) {
                // quitSafely lets messages that are already due run before the looper stops.
                // Clearing handler makes isReady false, and only the constructor creates a thread,
                // so posting stays off for the reused instance.
                handlerThread.quitSafely();
                handlerThread = null;
                handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
