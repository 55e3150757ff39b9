// Stand-in for the camera SDK's peer-to-peer link to a camera (the camera is a device, not
// rebuilt). The camera records all the time from when it was added (the device's activeTime) to
// now, in pieces of at most an hour; it answers a moment later, as a camera does, with the camera
// module's events on the SDK's event bus.
package com.tuya.smart.camera.toco;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.camera.toco.bean.RecTimePiecesBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel.ACTION;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel.SUB_ACTION;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TOCOCamera implements ITOCOCamera {
    private static final long REPLY_MS = 300;
    private final DeviceBean device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, List<String>> monthCache = new HashMap<>();
    private final Map<String, List<RecTimePiecesBean>> dayCache = new HashMap<>();
    private boolean connected;
    private boolean playing;
    private int mute = 1;

    public TOCOCamera(Context context, DeviceBean device) {
        this.device = device;
    }

    @Override
    public boolean isConnect() {
        return connected;
    }

    @Override
    public void connect() {
        // Connecting only copies the device's online flag; no peer-to-peer session is opened,
        // unlike the SDK, which reaches the camera over the network.
        connected = device.getIsOnline();
        reply(ACTION.CONNECT, SUB_ACTION.NONE, connected ? 1 : 2, connected ? null : "camera offline", null);
    }

    @Override
    public void getRecDateList() {
        if (!connected) {
            reply(ACTION.PLAYBACK_DATA, SUB_ACTION.REQUEST_MONTH_DATE, 2, "not connected", null);
            return;
        }
        monthCache.clear();
        // Every day from the day the device was added up to today is listed as having recordings,
        // unlike the SDK, which asks the camera's memory card.
        Calendar day = dayStart(device.activeTime * 1000L);
        long now = System.currentTimeMillis();
        while (day.getTimeInMillis() <= now) {
            String date = format("yyyyMMdd", day.getTimeInMillis());
            String month = date.substring(0, 6);
            if (!monthCache.containsKey(month)) {
                monthCache.put(month, new ArrayList<String>());
            }
            monthCache.get(month).add(date.substring(6));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        reply(ACTION.PLAYBACK_DATA, SUB_ACTION.REQUEST_MONTH_DATE, 1, null, null);
    }

    @Override
    public void getRecDayList(String date) {
        List<RecTimePiecesBean> pieces = new ArrayList<>();
        try {
            long start = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(date).getTime() / 1000;
            long from = Math.max(start, device.activeTime);
            long to = Math.min(start + 24 * 3600, System.currentTimeMillis() / 1000);
            // Pieces are made up here, cut at each full hour. For example, a day that starts at
            // the moment of adding, 10:30, gives 10:30 to 11:00 first and then whole hours up to
            // now or midnight.
            for (long piece = from; piece < to; piece = (piece / 3600 + 1) * 3600) {
                pieces.add(new RecTimePiecesBean((int) piece, (int) Math.min((piece / 3600 + 1) * 3600, to)));
            }
        } catch (java.text.ParseException e) {
            reply(ACTION.PLAYBACK_DATA, SUB_ACTION.REQUEST_DAY_DATE, 2, "no such day " + date, null);
            return;
        }
        if (!connected || pieces.isEmpty()) {
            reply(ACTION.PLAYBACK_DATA, SUB_ACTION.REQUEST_DAY_DATE, 2, "no recordings", null);
            return;
        }
        dayCache.put(date, pieces);
        reply(ACTION.PLAYBACK_DATA, SUB_ACTION.REQUEST_DAY_DATE, 1, null, date);
    }

    @Override
    public Map<String, List<String>> getPlaybackDataMonthCache() {
        return monthCache;
    }

    @Override
    public Map<String, List<RecTimePiecesBean>> getPlaybackDataDayCache() {
        return dayCache;
    }

    /**
     * Plays the day's recordings from a moment (seconds since 1970, as text).
     */
    @Override
    public void startPlayRec(String date, String time) {
        // The time argument is only echoed back in the reply; no recording is streamed.
        if (!connected || !dayCache.containsKey(date)) {
            reply(ACTION.PLAYBACK_DATA, SUB_ACTION.START, 2, "no recordings", null);
            return;
        }
        playing = true;
        reply(ACTION.PLAYBACK_DATA, SUB_ACTION.START, 1, null, time);
        reply(ACTION.IFRAME, SUB_ACTION.NONE, 1, null, null);
    }

    @Override
    public void stopPlayRec() {
        playing = false;
        reply(ACTION.PLAYBACK_DATA, SUB_ACTION.STOP, 1, null, null);
    }

    @Override
    public boolean isPlayback() {
        return playing;
    }

    /**
     * Does nothing, so no video is ever drawn, unlike the SDK, which renders the camera's stream
     * onto this surface.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public int getMuteValue() {
        return mute;
    }

    @Override
    public void mute(int mute) {
        this.mute = mute;
        reply(ACTION.MUTE_SET, SUB_ACTION.NONE, 1, null, null);
    }

    @Override
    public void setNoneFlag() {
        playing = false;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        connected = false;
        playing = false;
    }

    private void reply(ACTION action, SUB_ACTION subAction, int status, String errorMsg, Object obj) {
        final CameraNotifyModel model = new CameraNotifyModel(action, subAction, status, status == 1 ? 0 : -1, errorMsg, obj);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TuyaSmartSdk.getEventBus().post(model);
            }
        }, REPLY_MS);
    }

    private static Calendar dayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(millis);
    }
}
