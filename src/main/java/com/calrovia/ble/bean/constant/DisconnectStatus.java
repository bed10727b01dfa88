package com.calrovia.ble.bean.constant;

/**
 * Why a connection is closed: asked for by the app, cancelled after a failure, or closed by the link.
 */
public enum DisconnectStatus {
	REQUEST, CANCEL, CLOSE;
}
