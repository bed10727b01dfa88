/*
 * Receives each exception that a connection detector classifies, with the gatt action behind it
 * and the device's info.
 */
package com.calrovia.ble.business.detect;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.business.detect.common.ExceptionType;
import com.calrovia.ble.business.detect.common.GattAction;

public interface DetectEventListener {

    void onExceptionEvent(ExceptionType exceptionType, GattAction gattAction, LsDeviceInfo deviceInfo);


}
