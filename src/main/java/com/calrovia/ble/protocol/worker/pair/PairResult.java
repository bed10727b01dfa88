package com.calrovia.ble.protocol.worker.pair;

/**
 * Outcomes reported by the pairing worker through its result callbacks.
 * Outcomes passed to notifyPairResult and failPairing. SUCCESS comes from a disconnect during
 * WRITE_DISCONNECT, TIMEOUT from PairTimeoutTask.
 */
enum PairResult {
	DEFAULT,
	REGISTER_FAIL, // registration failed
	SUCCESS, // pairing success
	FAIL, //pairing fail
	TIMEOUT, // timeout
	FAILED_USER_CANCEL,
	FAILED_BLUETOOTH_CLOSE,
}
