package com.calrovia.ble.business.detect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calrovia.ble.bean.ExcepetionRecord;
import com.calrovia.ble.business.detect.common.DetectUtil;

import java.util.Map;

/**
 * Handles BluetoothExceptionHandler's events on its thread: arg1 1 is an ExcepetionRecord for the
 * app's listener, arg1 2 a GATT state change (a map) for the device's detector.
 */
class ExceptionMessageHandler extends Handler {

	private final BluetoothExceptionHandler owner;

	ExceptionMessageHandler(BluetoothExceptionHandler owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 2 && msg.obj instanceof Map) {
			owner.handleGattStatus((Map) msg.obj);
		} else if (msg.arg1 == 1 && msg.obj instanceof ExcepetionRecord && owner.connectExceptionListener != null) {
			owner.connectExceptionListener.onConnectException(DetectUtil.exceptionForCode(((ExcepetionRecord) msg.obj).getExceptionCode()));
		}
	}
}
