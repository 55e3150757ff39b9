/*
 * Tests the camera playback activity for a paired device whose active time is two days back. Each
 * test builds the activity with the device's intent and runs the looper for three seconds after
 * setup and after each day is picked. The first checks today's date, the hidden loading image, the
 * pause description on the play control, and a three-day calendar. The second drags the time ruler
 * and checks the reported play time.
 */
package com.tuya.smart.camera.blackpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.camera.blackpanel.activity.CameraPlaybackActivtity;
import com.tuya.smart.camera.uiview.timerrulerview.CloudTimebarView;
import com.tuya.smart.deviceconfig.DeviceConfigTestSupport;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class CameraPlaybackActivtityTest {

    @Test
    public void latestDayOfTheMemoryCardPlaysAndTheCalendarPicksAnother() {
        DeviceBean camera = DeviceConfigTestSupport.pairADevice(DeviceConfigTestSupport.signInWithAHome());
        long now = System.currentTimeMillis();
        // Active time is in seconds; 2 * 24 * 3600 = 172800 s back means the card spans today and
        // the two days before.
        camera.activeTime = now / 1000 - 2 * 24 * 3600;
        ActivityController<CameraPlaybackActivtity> controller = Robolectric.buildActivity(CameraPlaybackActivtity.class,
                CameraPlaybackActivtity.getCameraPlaybackActivtityIntent(RuntimeEnvironment.getApplication(), camera.getDevId())).setup();
        CameraPlaybackActivtity playback = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        TextView day = playback.findViewById(R.id.dtv_month);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The date label starts on today, formatted as yyyy-MM-dd.
        assertEquals(format.format(new Date(now)), day.getText().toString());
        assertEquals(View.GONE, playback.findViewById(R.id.camera_loading_img).getVisibility());
        assertEquals("tuya_ipc_playback_pause", playback.findViewById(R.id.iv_cloud_play).getContentDescription());

        day.performClick();
        AlertDialog calendar = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView days = calendar.getListView();
        // Three days are listed, and index 2 is the day two days back, so the list runs from today
        // backwards.
        assertEquals(3, days.getAdapter().getCount());
        days.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The label then shows now minus 172,800,000 ms as a date.
        assertEquals(format.format(new Date(now - 2 * 24 * 3600 * 1000L)), day.getText().toString());
        // The activity is taken through pause, stop and destroy so it does not linger into the
        // next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void draggingTheRulerPlaysTheMomentThatWasUnderTheFinger() {
        DeviceBean camera = DeviceConfigTestSupport.pairADevice(DeviceConfigTestSupport.signInWithAHome());
        camera.activeTime = System.currentTimeMillis() / 1000 - 2 * 24 * 3600;
        ActivityController<CameraPlaybackActivtity> controller = Robolectric.buildActivity(CameraPlaybackActivtity.class,
                CameraPlaybackActivtity.getCameraPlaybackActivtityIntent(RuntimeEnvironment.getApplication(), camera.getDevId())).setup();
        CameraPlaybackActivtity playback = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        playback.findViewById(R.id.dtv_month).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Yesterday plays from its midnight; the ruler spans two hours across its width.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, -1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        CloudTimebarView ruler = playback.findViewById(R.id.ctv_playback);
        // A one-element array lets the listener record the play time that the finish callback
        // reports.
        final long[] played = new long[1];
        ruler.setOnBarMoveListener(new CloudTimebarView.OnBarMoveListener() {
            @Override
            public void onBarMove(long startTime, long playTime, long endTime) {
            }

            @Override
            public void onBarMoveFinish(long startTime, long endTime, long playTime) {
                played[0] = playTime;
            }

            @Override
            public void onBarActionDown() {
            }
        });
        // The gesture starts at the ruler's centre and moves 100 px left. The events are timed at
        // 0, 10 and 20 ms, with y 10 and no meta state.
        float centre = ruler.getWidth() / 2f;
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, centre, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, centre - 100, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, centre - 100, 10, 0));

        // Two hours, or 7200 s, span the width, so 100 px is 100 * 7200 / width seconds. A width
        // of 720 gives 1000 s past yesterday's midnight.
        long underTheFinger = midnight.getTimeInMillis() / 1000 + Math.round(100 * 2 * 3600.0 / ruler.getWidth());
        // One second of slack allows for the rounding above and in the view.
        assertTrue("played " + played[0] + ", drawn " + underTheFinger, Math.abs(played[0] - underTheFinger) <= 1);
        controller.pause().stop().destroy();
    }
}
