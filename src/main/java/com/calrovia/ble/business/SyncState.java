package com.calrovia.ble.business;

/**
 * What a worker is doing with its device; a worker only accepts a new connect while FREE.
 */
public enum SyncState {
	FREE, PAIRING, SYNCING, UPGRADING, ENTER_UPGRADE_MODE, CONFIG_WIFI_PASSWORD
}
