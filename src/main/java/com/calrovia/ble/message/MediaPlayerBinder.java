package com.calrovia.ble.message;

import android.os.Binder;

/**
 * The binder MediaPlayerService returns to a client in this process.
 */
public class MediaPlayerBinder extends Binder {

	private final MediaPlayerService service;

	MediaPlayerBinder(MediaPlayerService service) {
		this.service = service;
	}

	public MediaPlayerService getService() {
		return service;
	}
}
