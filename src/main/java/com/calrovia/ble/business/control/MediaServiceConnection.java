/*
 * Receives the Android service binding for RemoteControlManager: on connect it casts the binder to
 * MediaPlayerBinder, stores its service in the manager and sets mediaBound; on disconnect it
 * clears only mediaBound and leaves the stored service reference as it was.
 */
package com.calrovia.ble.business.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calrovia.ble.message.MediaPlayerBinder;

class MediaServiceConnection implements ServiceConnection {
    final RemoteControlManager controlManager;

    MediaServiceConnection(RemoteControlManager remoteControlManager) {
        controlManager = remoteControlManager;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        MediaPlayerBinder b = (MediaPlayerBinder) binder;
        controlManager.mediaService = b.getService();
        controlManager.mediaBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        controlManager.mediaBound = false;
    }
}
