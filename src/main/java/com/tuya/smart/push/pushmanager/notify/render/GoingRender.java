/*
 * Posts a custom-view notification whose layout is the RemoteViews from the push's going meta,
 * with optional vibration and default sound, always under one fixed id.
 */
package com.tuya.smart.push.pushmanager.notify.render;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.tuya.smart.push.pushmanager.notify.parser.INotify;

import unnamed.ThemeResolver;

public class GoingRender implements IRender {
    private static final String TAG = "GoingRender";
    @Override
    public void render(Context context, INotify notify) {
        // The builder is given no channel id, and a title and text are never set because the
        // content comes only from the remote views.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(ThemeResolver.getPushIconResId()) // 设置状态栏中的小图片
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(false)
                        .setOngoing(false)
                        .setPriority(Notification.PRIORITY_MAX);
        if (notify.shake()) {// 添加振动效果
            // 300 ms wait then 100 ms vibrate, twice, which gives shorter pulses than the 1000 ms
            // ones CommonRender uses.
            long[] pattern = { 300, 100, 300, 100 };
            mBuilder.setVibrate(pattern);
        }
        if (notify.media() && notify.getCommonMeta().getPlayMedia() != null) {//添加声音提示
            // The sound is the system default, not the push's media file; the media object only
            // has to be present.
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        }

        mBuilder.setContent(notify.getGoingMeta().getRemoteViews());
        Notification hangup = mBuilder.build();
        NotificationManager mNotificationMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id means each new notification of this kind replaces the previous one instead of
        // stacking.
        mNotificationMgr.notify(201492000, hangup);
    }
}
