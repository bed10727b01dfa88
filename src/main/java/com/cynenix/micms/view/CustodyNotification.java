/*
 * Builds one system notification when constructed and reposts it with changed text on request. On
 * Android O and later it first registers a high-importance channel and builds against that
 * channel; earlier releases use the channel-less builder. The builder is kept in a field, so each
 * updateNotification call edits that same builder and posts it again through the lazily fetched
 * NotificationManager under the id the caller passes.
 */
package com.cynenix.micms.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

import com.google.android.material.R;

public class CustodyNotification extends ContextWrapper {
    /**
     * Static, so every instance posts to the same channel id and name.
     */
    private static String mChannelName = "channel_name_1";
    private static String mChannelId = "channel_1";

    private NotificationManager mNotificationManager;

    private Notification.Builder mNotificationBuilder;

    /**
     * Set only on the O+ path; updateNotification keeps it as the base text it appends the extra
     * info to.
     */
    private CharSequence mContentText;

    public CustodyNotification(Context base) {
        super(base);
    }

    public CustodyNotification(Context base, CharSequence title,
                               CharSequence content, PendingIntent pendingIntent) {
        super(base);

        createNotification(title, content, pendingIntent);
    }

    /**
     * The builder is still null here, so the getter called below always builds a new one instead
     * of returning a cached builder.
     */
    private void createNotification(CharSequence title, CharSequence content, PendingIntent pendingIntent) {
        Notification.Builder notificationBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            mContentText = content;
            notificationBuilder = getChannelNotification(title, content, pendingIntent);
        } else {
            notificationBuilder = getNotification_25(title, content, pendingIntent);
        }

        mNotificationBuilder = notificationBuilder;
    }

    /**
     * Fetches the system service on first use and reuses it afterwards.
     */
    private NotificationManager getManager() {
        if (mNotificationManager == null)
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        return mNotificationManager;
    }

    public Notification build() {
        return mNotificationBuilder.build();
    }

    /**
     * Runs on every O+ construction; the channel asks for high importance but turns off vibration,
     * lights and the badge.
     */
    public void createNotificationChannel() {
        NotificationChannel channel1 = new NotificationChannel(mChannelId, mChannelName,
                NotificationManager.IMPORTANCE_HIGH);
        channel1.enableVibration(false);
        channel1.enableLights(false);
        channel1.setLightColor(Color.GREEN);
        channel1.setShowBadge(false);
        getManager().createNotificationChannel(channel1);
    }

    public Notification.Builder getChannelNotification(CharSequence title,
                                                       CharSequence content,
                                                       PendingIntent pendingIntent) {
        // Returns the cached builder once one exists, so title, content and intent passed on later
        // calls are ignored.
        if (mNotificationBuilder == null) {
            return new Notification.Builder(getApplicationContext(), mChannelId)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentInfo("")
                    .setSmallIcon(R.drawable.navigation_empty_icon)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setShowWhen(false);
        }

        return mNotificationBuilder;
    }

    // for SDK 25
    public Notification.Builder getNotification_25(CharSequence title,
                                                   CharSequence content,
                                                   PendingIntent pendingIntent) {
        if (mNotificationBuilder == null) {
            return new Notification.Builder(getApplicationContext())
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentInfo("")
                    .setSmallIcon(R.drawable.navigation_empty_icon)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setShowWhen(false);
        }

        return mNotificationBuilder;
    }

    /**
     * On O+ the content text is rebuilt from the stored original each time, e.g. content "Copying"
     * and info "40%" give "Copying-40%", so earlier info is not stacked. Older releases put the
     * info in the separate content-info slot instead.
     */
    public void updateNotification(int id, CharSequence mContentInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String content = mContentText + "-" + mContentInfo;
            mNotificationBuilder.setContentText(content);
        } else {
            mNotificationBuilder.setContentInfo(mContentInfo);
        }

        getManager().notify(id, build());
    }
}
