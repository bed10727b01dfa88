/*
 * Reacts to remote-control commands sent from a device, through one lazily created shared
 * instance. handleRemoteControl logs each command and passes the recognised ones to the caller's
 * data callback. Its later branches raise a loud ringtone notification for phone location and
 * drive the MediaPlayerService that MediaServiceConnection writes into the package-private
 * mediaService and mediaBound fields.
 */
package com.calrovia.ble.business.control;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;

import com.calrovia.ble.ReceiveDataCallback;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.RemoteControlCmd;
import com.calrovia.ble.business.log.BusinessLogger;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.message.MediaPlayerService;

/**
 * remote control
 */
public class RemoteControlManager extends BusinessLogger {
    private static RemoteControlManager instance;
    private android.media.AudioManager audioManager;
    private Context context;
    /**
     * Falls back to 15 when no AudioManager has been fetched yet or the platform reports a
     * non-positive maximum, so callers always get a positive ceiling to halve.
     */
    private int getMaxStreamVolume(int streamType) {
        if (audioManager == null)
            return 15;
        int maxStreamVolume = audioManager.getStreamMaxVolume(streamType);
        if (maxStreamVolume <= 0)
            return 15;
        return maxStreamVolume;
    }
    public static synchronized RemoteControlManager getInstance() {
        if (null == instance) {
            instance = new RemoteControlManager();
        }
        return instance;
    }
    /**
     * Sets the ringer to normal, then sets the notification and ring streams to half the ring
     * maximum and the system and music streams to half their own maxima. Integer division turns a
     * maximum of 15 into 7. It then posts notification id 1 with the default ringtone; the
     * vibration waits 500 ms, vibrates 3000 ms, pauses 500 ms, vibrates 3000 ms and pauses 500 ms.
     */
    private void alertPhoneLocation() {
        try {
            audioManager = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int musicMaxVolume = getMaxStreamVolume(AudioManager.STREAM_MUSIC);
            int ringMaxVolume = getMaxStreamVolume(AudioManager.STREAM_RING);
            int systemMaxVolume = getMaxStreamVolume(AudioManager.STREAM_SYSTEM);

            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, ringMaxVolume / 2, 0);
            audioManager.setStreamVolume(AudioManager.STREAM_RING, ringMaxVolume / 2, 0);
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, systemMaxVolume / 2, 0);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicMaxVolume / 2, 0);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            final Notification notification = new Notification();
            notification.sound = defaultUri;
            notification.vibrate = new long[]{500, 3000, 500, 3000, 500};
            mNotificationManager.notify(1, notification);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "failed to send phone location notification,exception >>" + e.toString();
            // Any exception from the audio or notification calls is logged as a warning instead of
            // rethrown.
            printLogMessage(getGeneralLogInfo(null, msg, LogReportType.Warning_Message, null, true));
        }

    }

    /**
     * Its callbacks fill mediaService and mediaBound below, which are package-private so
     * MediaServiceConnection can write them.
     */
    private ServiceConnection mediaServiceConnection = new MediaServiceConnection(this);
    MediaPlayerService mediaService;
    boolean mediaBound = false;

    public void handleRemoteControl(RemoteControlCmd cmd, ReceiveDataCallback dataCallback) {
        // A null or Unknown command returns before anything is logged.
        if (null == cmd || cmd == RemoteControlCmd.Unknown) {
            return;
        }

        try {

            String msg = "remote control command:" + cmd;
            // notSupport is false for the seven listed commands and true for every other command.
            boolean notSupport = (RemoteControlCmd.EmergencyAlarm == cmd || RemoteControlCmd.TakePictures == cmd
                    || RemoteControlCmd.PlayMusic == cmd || RemoteControlCmd.PauseMusic == cmd
                    || RemoteControlCmd.NextMusic == cmd || RemoteControlCmd.PreviousMusic == cmd || RemoteControlCmd.PhoneLocation == cmd) ? false : true;
            printLogMessage(getGeneralLogInfo(null, msg, LogReportType.Operating_Msg, null, true));
            // Any of the seven listed commands is handed to the callback tagged
            // REMOTE_CONTROL_COMMAND with a null payload, and nothing after this block runs for
            // it.
            if (!notSupport) {
                dataCallback.onReceivePedometerMeasureData(cmd, PacketProfile.REMOTE_CONTROL_COMMAND, null);
                return;
            }
            if (RemoteControlCmd.PhoneLocation == cmd) {
                alertPhoneLocation();
                return;
            }
            // Media commands need the service stored by MediaServiceConnection; without it the
            // command is logged as a warning and dropped.
            if (null == mediaService) {
                msg = "failed to handle remote control cmd,unbound...." + cmd;
                printLogMessage(getGeneralLogInfo(null, msg, LogReportType.Warning_Message, null, true));
                return;
            }
            if (RemoteControlCmd.PlayMusic == cmd) {
                mediaService.playMedia();
                mediaService.resumeMedia();
                return;
            }
            if (RemoteControlCmd.PauseMusic == cmd) {
                mediaService.pauseMedia();
                return;
            }
            if (RemoteControlCmd.NextMusic == cmd) {
                mediaService.skipToNext();
                return;
            }
            if (RemoteControlCmd.PreviousMusic == cmd) {
                mediaService.skipToPrevious();
                return;
            }
        } catch (Exception e) {
            // Exceptions, including one from a null dataCallback, are only printed as a stack
            // trace and are not sent through the business logger.
            e.printStackTrace();
        }
    }
}
