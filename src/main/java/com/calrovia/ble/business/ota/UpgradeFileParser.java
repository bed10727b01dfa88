package com.calrovia.ble.business.ota;

/**
 * The firmware file parser used by DeviceUpgradeWorker.
 */
public class UpgradeFileParser extends FirmwareFileParser {

	public UpgradeFileParser(UpgradeFileParseCallback callback) {
		super(callback);
	}

	public void cancel() {
		release();
	}
}
