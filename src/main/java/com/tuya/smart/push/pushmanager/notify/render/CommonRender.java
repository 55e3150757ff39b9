/*
 * Turns a parsed push into a status-bar notification, an in-app popup or dialog-style activity, or
 * a direct activity launch. On API 26+ each render call first registers four channels, pairing
 * channels[i] with medialFileTypes[i] for its sound. Pushes of type "action" older than 20 seconds
 * are dropped; a fresh one for a locally known device launches its intent once per message id and
 * timestamp, while an unknown device yields a notification only for background doorbell pushes.
 * Other pushes are routed by their intent extras, the special-channel flag and whether an activity
 * is in the foreground. render stores the context that createNotificationChannel later reads, so
 * it must run before that method.
 */
package com.tuya.smart.push.pushmanager.notify.render;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.push.pushmanager.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.pushmanager.Util;
import com.tuya.smart.push.pushmanager.notify.parser.INotify;
import com.tuya.smart.push.pushmanager.view.PopDialogActivity;
import com.tuya.smart.push.pushmanager.view.TuyaPopWindow;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.component.media.PlayMediaEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ActivityJumper;
import unnamed.ActivityUtils2;
import unnamed.PlayMediaHelper;
import unnamed.ThemeResolver;

public class CommonRender implements IRender {

    private static final String TAG = "CommonRender push";
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_CONTENT = "content";
    public static final String INTENT_IMAGE_URL = "imageURL";
    public static final String INTENT_MSGID = "msgid";
    public static final String INTENT_DEVID = "devId";
    public static final String INTENT_CAMERA_TYPE = "type";
    public static final String EXTRA_CAMERA_TYPE = "extra_camera_type";

    /**
     * Overwritten on every render call and read by createNotificationChannel, so it is only set
     * once render has started.
     */
    Context context;

    // messages already handled, used to skip duplicates
    public static volatile List<Map<String, String>> msgList = new ArrayList<>();

    /**
     * Resolved once, when the class is first loaded, from the application's string resources;
     * index i belongs to medialFileTypes[i], so both arrays must keep the same length and order.
     */
    public final static String[] channels = new String[]{MicroContext.getApplication().getString(R.string.push_channel_common),
            MicroContext.getApplication().getString(R.string.push_channel_shortbell),
            MicroContext.getApplication().getString(R.string.push_channel_longbell),
            MicroContext.getApplication().getString(R.string.push_channel_doorbell)};
    /**
     * Media type codes matched to channels by position; each one goes through PlayMediaEnum.to to
     * find the sound file for its channel, and getChannelIdByMediaType searches it for a push's
     * type.
     */
    public final static int[] medialFileTypes = new int[]{100, 12, 13, 15};

    @Override
    public void render(Context context, INotify notify) {
        this.context = context;
        String pushType = notify.getCommonMeta().getPushType();
        // Channels are registered again on every push; registering an existing channel id does not
        // change the sound or vibration that channel already has.
        if (Build.VERSION.SDK_INT >= 26) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            for (int i = 0; i < channels.length; i++) {
                createNotificationChannel(channels[i], channels[i], importance, PlayMediaEnum.to(medialFileTypes[i]).medialFile);
            }
        }
        if (TextUtils.equals(pushType, "action")) {
            long current = System.currentTimeMillis();
            long time = 0;
            // ts is read as epoch milliseconds to compare with currentTimeMillis; a null or
            // non-numeric value makes parseLong throw NumberFormatException out of render.
            time = Long.parseLong(notify.getCommonMeta().getTs());
            // A push sent 25 s ago gives 25000 > 20000 and is only logged; a timestamp ahead of
            // the local clock gives a negative difference and passes.
            if (current - time > 20000) {
                L.d(TAG, "timeout");
            } else {
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(notify.getCommonMeta().getDevId());
                if (bean == null) {
                    L.d(TAG, "bean == null");
                    // The device is not in the local cache: a foreground app ignores the push, and
                    // in the background only doorbell pushes become a notification.
                    if (ActivityUtils2.getForegroundActivity() == null) {//1.in the background

                        if (notify.getCommonMeta().getType().equals("doorbell")) {//2.is doorbell type
                            L.d(TAG, "background ,is doorbell type");
                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            Notification.Builder mBuilder;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // On API 26+ the play media's type picks the channel; a push
                                // without media goes to channels[0].
                                String channelId = notify.getCommonMeta().getPlayMedia() != null
                                        ? getChannelIdByMediaType(notify.getCommonMeta().getPlayMedia().type) : channels[0];
                                mBuilder = new Notification.Builder(context, channelId);
                            } else {
                                mBuilder = new Notification.Builder(context);
                            }
                            // setOnlyAlertOnce(true) here means a repost under the same msgId
                            // updates the shown notification without sounding again, unlike the
                            // non-action path below.
                            mBuilder.setSmallIcon(ThemeResolver.getPushIconResId())
                                    .setContentTitle(notify.getCommonMeta().getTitle())
                                    .setContentText(notify.getCommonMeta().getContent())
                                    .setAutoCancel(true)
                                    .setOnlyAlertOnce(true)
                                    .setPriority(Notification.PRIORITY_MAX);
                            if (notify.shake()) {
                                // Durations in milliseconds alternating wait and vibrate: 300 off,
                                // 1000 on, 300 off, 1000 on; on API 26+ the platform uses the
                                // channel's pattern instead.
                                long[] pattern = {300, 1000, 300, 1000};
                                mBuilder.setVibrate(pattern);
                            }
                            if (notify.media() && notify.getCommonMeta().getPlayMedia() != null) {
                                // The push's media is played directly here, separately from any
                                // sound the channel carries.
                                PlayMediaHelper.play(context, false,
                                        notify.getCommonMeta().getPlayMedia());
                            }
                            if (notify.getCommonMeta().getIntent() != null) {
                                // Tapping opens the message center through the router action
                                // instead of the push's own intent; devId, camera type (read from
                                // "type" and stored as extra_camera_type), msgid, title and
                                // content travel in the "params" bundle.
                                Intent pushIntent = new Intent("com.tuya.smart.action.router");
                                Bundle bundle = new Bundle();
                                pushIntent.putExtra("url", "tuyaSmart://messageCenter");
                                bundle.putString(INTENT_DEVID, notify.getCommonMeta().getIntent().getStringExtra("devId"));
                                bundle.putString(EXTRA_CAMERA_TYPE, notify.getCommonMeta().getIntent().getStringExtra(INTENT_CAMERA_TYPE));
                                bundle.putInt(INTENT_MSGID, notify.getCommonMeta().getMsgId());
                                bundle.putString(INTENT_TITLE, notify.getCommonMeta().getTitle());
                                bundle.putString(INTENT_CONTENT, notify.getCommonMeta().getContent());
                                pushIntent.putExtra("params", bundle);
                                // msgId is the request code, so each message gets its own
                                // PendingIntent; FLAG_UPDATE_CURRENT swaps in the new extras when
                                // a msgId repeats.
                                PendingIntent resultPendingIntent = PendingIntent.getActivity(MicroContext.getApplication(),
                                        notify.getCommonMeta().getMsgId(), pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                mBuilder.setContentIntent(resultPendingIntent);
                            }
                            Notification notification = mBuilder.build();
                            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // The notification id is msgId as well, so a second push with the same
                            // msgId replaces the first on screen.
                            nm.notify(notify.getCommonMeta().getMsgId(), notification);
                        }
                    }
                } else {
                    Util.clearOverTime();
                    // The check uses the message id turned into a string plus ts; a match means
                    // the push was already handled, so nothing is launched.
                    if (Util.ifMsgExist(msgList, notify.getCommonMeta().getMessageId() + "", notify.getCommonMeta().getTs())) {
                        L.d(TAG, "msg id exist");
                    } else {
                        L.e(TAG, "push doorbell start");
                        if (notify.getCommonMeta().getIntent() != null) {
                            // The push's own intent is started directly, without any notification,
                            // even when the app is in the background.
                            context.startActivity(notify.getCommonMeta().getIntent());
                        } else {
                            L.e(TAG, "error start activity ,intent =null");
                        }

                    }
                }
            }
        } else {
            Intent intent = notify.getCommonMeta().getIntent();
            // pushes carrying a device id and camera type are not shown here
            if (intent != null && intent.hasExtra(INTENT_DEVID) && intent.hasExtra(INTENT_CAMERA_TYPE)) {
                // Same 20-second freshness rule as the action path, with the same parseLong
                // failure on a bad ts.
                if (System.currentTimeMillis() - Long.parseLong(notify.getCommonMeta().getTs()) > 20000) {
                    return;
                }
                if (TuyaHomeSdk.getDataInstance().getDeviceBean(intent.getStringExtra(INTENT_DEVID)) == null) {
                    return;
                }
            } else if (notify.getCommonMeta().isSpecialChannel()) {
                // Special-channel pushes open their intent at once and show nothing; without an
                // intent the push is dropped.
                if (notify.getCommonMeta().getIntent() != null) {
                    context.startActivity(notify.getCommonMeta().getIntent());
                }
            } else if (ActivityUtils2.getForegroundActivity() != null) {
                L.d(TAG, "getForeActivity true");
                // An activity is in the foreground, so the push is shown inside the app instead of
                // in the status bar.
                showNotification(notify);
            } else {
                // Background path: unlike the doorbell notification, it alerts again on a repeated
                // msgId and opens the push's own intent on tap.
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder mBuilder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = notify.getCommonMeta().getPlayMedia() != null
                            ? getChannelIdByMediaType(notify.getCommonMeta().getPlayMedia().type) : channels[0];
                    mBuilder = new Notification.Builder(context, channelId);
                } else {
                    mBuilder = new Notification.Builder(context);
                }
                mBuilder.setSmallIcon(ThemeResolver.getPushIconResId())
                        .setContentTitle(notify.getCommonMeta().getTitle())
                        .setContentText(notify.getCommonMeta().getContent())
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(false)
                        .setPriority(Notification.PRIORITY_MAX);
                if (notify.shake()) {
                    long[] pattern = {300, 1000, 300, 1000};
                    mBuilder.setVibrate(pattern);
                }
                if (notify.media() && notify.getCommonMeta().getPlayMedia() != null) {
                    PlayMediaHelper.play(context, false,
                            notify.getCommonMeta().getPlayMedia());
                }
                if (notify.getCommonMeta().getIntent() != null) {
                    Intent intent1 = notify.getCommonMeta().getIntent();
                    // msgId again serves as both request code and notification id, so a repeated
                    // msgId replaces the earlier PendingIntent and notification.
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
                            notify.getCommonMeta().getMsgId(), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(resultPendingIntent);
                }
                Notification notification = mBuilder.build();
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.notify(notify.getCommonMeta().getMsgId(), notification);
            }
        }
    }

    /**
     * Needs a foreground activity, which render checks just before calling; the foreground
     * activity is queried again at each use instead of being stored.
     */
    private void showNotification(final INotify notify) {
        // Inflated with no parent, so the layout's root gets no parent layout params; only the
        // popup-window branch below uses the view.
        View contentView = LayoutInflater.from(ActivityUtils2.getForegroundActivity()).inflate(R.layout.push_custom_layout, null);

        L.d(TAG, "foreActivity=" + ActivityUtils2.getForegroundActivity().getLocalClassName());
        List<String> dialogStyleActivity = new ArrayList<>();
        dialogStyleActivity.add("MatrixSceneExecuteActivity");
        dialogStyleActivity.add("SceneZigbeeValidateActivity");
        dialogStyleActivity.add("DeviceGatewayChooseActivity");
        dialogStyleActivity.add("UserTipsActivity");

        // 判断前台页面是否为对话框样式页面
        boolean isInDialogStyleActivity = false;
        // Matching is by substring of the local class name, so any name containing one of the four
        // entries counts; the loop keeps going after a match with no further effect.
        for (int i = 0; i < dialogStyleActivity.size(); i++) {
            if (ActivityUtils2.getForegroundActivity().getLocalClassName().contains(dialogStyleActivity.get(i))) {
                isInDialogStyleActivity = true;
            }
        }

        if (isInDialogStyleActivity) {
            // Dialog-style pages get a PopDialogActivity carrying title, content and media type in
            // a "bundle" extra instead of a popup window.
            Intent intent = new Intent(ActivityUtils2.getForegroundActivity(), PopDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", notify.getCommonMeta().getTitle());
            bundle.putString("content", notify.getCommonMeta().getContent());
            // A push without media gets the type paired with channels[0].
            bundle.putInt("type", notify.getCommonMeta().getPlayMedia() != null
                    ? notify.getCommonMeta().getPlayMedia().type : medialFileTypes[0]);
            intent.putExtra("bundle", bundle);
            ActivityJumper.startActivity(ActivityUtils2.getForegroundActivity(), intent, 0, false);
            return;
        } else {
            // A new window is built for every push, so isShowing is checked on that new instance
            // only.
            final TuyaPopWindow tuyaPopWindow =
                    new TuyaPopWindow(contentView, ActivityUtils2.getForegroundActivity(), notify);

            if (!tuyaPopWindow.isShowing()) {
                L.d(TAG, "show notification");
                tuyaPopWindow.show();
            }
        }
    }

    /**
     * Reads the context field, which render sets before its channel loop; every channel gets the
     * importance passed in, the sound at path parsed as a URI with default audio attributes, and
     * the same 300/1000 ms vibration pattern.
     */
    @TargetApi(26)
    private void createNotificationChannel(String channelId, String channelName, int importance, String path) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setSound(Uri.parse(path), Notification.AUDIO_ATTRIBUTES_DEFAULT);
        channel.setVibrationPattern(new long[]{300, 1000, 300, 1000});
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Returns the channel paired with the type, or channels[0] when none matches. For
     * example, 12 gives channels[1] and 99 gives the fallback.
     */
    public String getChannelIdByMediaType(int types) {
        // Starting from channels[0] is what makes an unmatched type fall back to the common
        // channel; since the four codes are distinct, break only ends the scan early.
        String channelId = channels[0];
        for (int i = 0; i < channels.length; i++) {
            if (types == medialFileTypes[i]) {
                channelId = channels[i];
                break;
            }
        }
        return channelId;
    }
}
