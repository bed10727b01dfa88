package com.calrovia.ble.protocol.worker.pair;

/**
 * Outcomes reported by the pairing worker through its result callbacks.
 */
enum PairResult {
    DEFAULT, REGISTER_FAIL, SUCCESS, FAIL, TIMEOUT, FAILED_USER_CANCEL, FAILED_BLUETOOTH_CLOSE
}
