/*
 * Registers the four push notification channels through the application context, so unlike
 * CommonRender it needs no earlier render call. Each channel takes its sound from the media type
 * at the same index in medialFileTypes, and is set to bypass Do Not Disturb and to be hidden on a
 * secure lock screen.
 */
package com.tuya.smart.push.pushmanager.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.push.pushmanager.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuyasmart.stencil.component.media.PlayMediaEnum;

public class NotificationUtils {

    /**
     * Built from the same string resources, in the same order, as CommonRender.channels, so both
     * classes register the same channel ids; resolved once, when the class is first loaded.
     */
    public static final String[] channels = new String[]{MicroContext.getApplication().getString(R.string.push_channel_common),
            MicroContext.getApplication().getString(R.string.push_channel_shortbell),
            MicroContext.getApplication().getString(R.string.push_channel_longbell),
            MicroContext.getApplication().getString(R.string.push_channel_doorbell)};

    public final static int[] medialFileTypes = new int[]{100, 12, 13, 15};

    /**
     * Does nothing below API 26, where notification channels do not exist.
     */
    public static void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= 26) {
            L.i("NotificationUtils", "create notification");
            int importance = NotificationManager.IMPORTANCE_HIGH;
            for (int i = 0; i < channels.length; i++) {
                // The media type at index i is turned into the sound file path for channels[i].
                String path = PlayMediaEnum.to(medialFileTypes[i]).medialFile;
                createNotificationChannel(channels[i], channels[i], importance, path);

            }
        }
    }

    @TargetApi(26)
    private static void createNotificationChannel(String channelId, String channelName, int importance, String path) {
        // An empty channel id skips only that channel; the loop still creates the others.
        if (!TextUtils.isEmpty(channelId)) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setSound(Uri.parse(path), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.setVibrationPattern(new long[]{300, 1000, 300, 1000});
            channel.canBypassDnd();
            channel.setBypassDnd(true);
            // VISIBILITY_SECRET keeps these notifications entirely off a secure lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

            NotificationManager notificationManager = (NotificationManager) MicroContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
