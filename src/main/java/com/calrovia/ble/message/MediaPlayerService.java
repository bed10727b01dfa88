/*
 * Lets a client in this process drive the phone's current media player by dispatching media key
 * presses through AudioManager. Each public control method picks one key code and hands it to
 * sendMediaKey, and clients reach these methods through the binder that onBind returns.
 */
package com.calrovia.ble.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * Controls the phone's current media player for a pedometer's remote control, by sending it media
 * key events.
 */
public class MediaPlayerService extends Service {

	private final MediaPlayerBinder binder = new MediaPlayerBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void playMedia() {
		sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
	}

	/**
	 * Sends the same PLAY key as playMedia.
	 */
	public void resumeMedia() {
		sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
	}

	public void pauseMedia() {
		sendMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
	}

	public void skipToNext() {
		sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
	}

	public void skipToPrevious() {
		sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
	}

	private void sendMediaKey(int keyCode) {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Without an AudioManager the key is dropped without notice.
		if (audioManager == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// A full press is sent as a DOWN event, then an UP event, both with the same timestamp.
		audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
		audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
	}
}
