/*
 * Registers one low-importance notification channel when constructed; TargetApi only silences
 * lint, so callers must check the platform version first.
 */
package com.belroren.media.audioplayer.musicplayer.Util;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.belroren.media.audioplayer.musicplayer.R;

/**
 * Creates the channel that SongService posts the player notification on (API 26+).
 */
@TargetApi(Build.VERSION_CODES.O)
public class NotificationUtils {
    /**
     * Notifications must be posted with this exact id to use the channel.
     */
    public static final String CHANNEL_ID = "com.belroren.media.audioplayer.musicplayer";

    public NotificationUtils(Context context) {
        // IMPORTANCE_LOW shows the notification without sound; creating a channel that already
        // exists again does not duplicate it.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
    }
}
