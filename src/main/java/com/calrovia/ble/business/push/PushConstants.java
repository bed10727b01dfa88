/*
 * Constants for the push controller: handler branch codes carried in msg.arg1, Bundle keys for
 * message data, storage keys for device settings, and timeout and retry limits.
 */
package com.calrovia.ble.business.push;

public abstract class PushConstants extends com.calrovia.ble.business.BaseBusinessManager {
	/**
	 * Values of msg.arg1 that select the handler branch.
	 */
	final int MSG_CMD_SENT = 1;
	final int MSG_DATA_SENT = 2;
	final int MSG_PUSH_SUCCEEDED = 3;
	final int MSG_PUSH_FAILED = 4;
	final int MSG_CONFIG_INFO = 5;
	final int MSG_PHONE_STATE = 6;
	final int MSG_MESSAGE = 7;

	final String KEY_MAC = "mac";
	final String KEY_DATA = "data";
	final String KEY_CMD_VERSION = "cmdVersion";
	final String KEY_PUSH_CMD = "pushCmd";
	final String KEY_ERROR_CODE = "errorCode";

	/** 计步用户信息 **/
	final String PEDOMETER_USER_INFO_KEY = "PEDOMETER_USER_INFO";
	/** 计步闹钟 **/
	final String PEDOMETER_ALARM_CLOCK_KEY = "PEDOMETER_ALARM_CLOCK";
	/** 体脂秤用户信息 **/
	final String WEIGHT_USER_INFO_KEY = "WEIGHT_USER_INFO";
	/** 计步震动和提示音等设定 */
	final String VIBRATION_VOICE_KEY = "VIBRATION_VOICE";

	/**
	 * 10 * 1000 gives 10000 milliseconds, which is ten seconds.
	 */
	final long TIMEOUT_MILLIS = 10 * 1000;

	/**
	 * Compared in PushStateCallback, where a failed write is resent only while its count is below
	 * this value, allowing at most three resends.
	 */
	final int MAX_RETRY_COUNT = 3; 
}
