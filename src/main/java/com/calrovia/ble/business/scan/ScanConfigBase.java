/*
 * Shared constants for the scan code: arg1 codes 1 to 5 for handler messages, and two bundle keys
 * for RSSI and scan-record data.
 */
package com.calrovia.ble.business.scan;

import com.calrovia.ble.business.BaseBusinessManager;

public abstract class ScanConfigBase extends BaseBusinessManager {

    final int restartScanWhat = 1;
    final int connectedWhat = 2;
    final int scanResultWhat = 3;
    final int scanStartedWhat = 4;
    final int errorWhat = 5;

    final String rssiKey = "kScanRssi";
    final String recordKey = "kScanRecord";
}
