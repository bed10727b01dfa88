package com.calrovia.ble;

import com.calrovia.ble.business.detect.common.DetectException;

/**
 * Connection problems the SDK detects.
 */
public interface OnConnectExceptionListener {

	void onConnectException(DetectException exception);
}
