package com.calrovia.ble.business.ota;

/**
 * Result of UpgradeFileParser; the same result as a FirmwareParseListener gets.
 */
public interface UpgradeFileParseCallback extends FirmwareParseListener {
}
