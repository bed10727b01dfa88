package com.calrovia.ble.bean.constant;

/**
 * Display language of a device; the code is written to the device followed by a NUL.
 */
public enum DeviceLanguage {
	CHINESE("zh"), ENGLISH("en");

	private final String languageCode;

	DeviceLanguage(String languageCode) {
		this.languageCode = languageCode;
	}

	public String getLanguageCode() {
		return languageCode;
	}
}
