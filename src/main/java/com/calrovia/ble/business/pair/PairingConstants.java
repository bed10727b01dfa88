/*
 * Package-private integer result and state codes plus two string keys shared by pairing logic,
 * placed on an abstract base of the business manager.
 */
package com.calrovia.ble.business.pair;

public abstract class PairingConstants extends com.calrovia.ble.business.BaseBusinessManager {

	final int RESULT_UNKNOWN = -1;
	final int RESULT_OK = 0;

	final int STATE_CODE_8 = 8;
	final int STATE_CODE_9 = 9;
	final int STATE_CODE_12 = 12;
	final int STATE_CODE_20 = 20;
	final int STATE_CODE_21 = 21;
	final int STATE_CODE_22 = 22;
	final int STATE_CODE_23 = 23;

	final String KEY_DEVICE_MAC = "deviceMac";
	final String KEY_PAIRING_MODE = "pairingMode";

}
