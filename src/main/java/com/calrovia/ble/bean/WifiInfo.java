/*
 * Holds one scanned access point that is filled through setters; only the SSID has a getter.
 */
package com.calrovia.ble.bean;

/**
 * A Wi-Fi access point found by a device.
 */
public class WifiInfo {
	private String ssid;
	private byte[] bssid;
	private int authMode;
	private int rssi;
	private int status;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	/**
	 * Keeps the caller's array itself, not a copy, so later writes to that array show through this
	 * object.
	 */
	public void setBssid(byte[] bssid) {
		this.bssid = bssid;
	}

	public void setAuthMode(int authMode) {
		this.authMode = authMode;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "WifiInfo [ssid=" + ssid + ", authMode=" + authMode + ", rssi=" + rssi + ", status=" + status + "]";
	}
}
