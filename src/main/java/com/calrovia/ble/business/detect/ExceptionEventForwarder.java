/*
 * Adapts detector events for BluetoothExceptionHandler. It passes only the exception type and
 * device info to postExceptionRecord and drops the gatt action, so the handler's readiness checks
 * still apply.
 */
package com.calrovia.ble.business.detect;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.business.detect.common.ExceptionType;
import com.calrovia.ble.business.detect.common.GattAction;

class ExceptionEventForwarder implements DetectEventListener {
    final BluetoothExceptionHandler manager;

    ExceptionEventForwarder(BluetoothExceptionHandler manager) {
        this.manager = manager;
    }

    @Override
    public void onExceptionEvent(ExceptionType exceptionType, GattAction gattAction, LsDeviceInfo deviceInfo) {
        manager.postExceptionRecord(exceptionType, deviceInfo);
    }
}
