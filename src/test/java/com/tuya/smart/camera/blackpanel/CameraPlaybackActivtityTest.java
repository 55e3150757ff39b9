package com.tuya.smart.camera.blackpanel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.camera.blackpanel.activity.CameraPlaybackActivtity;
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
import java.util.Date;
import java.util.Locale;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class CameraPlaybackActivtityTest {

    @Test
    public void latestDayOfTheMemoryCardPlaysAndTheCalendarPicksAnother() {
        DeviceBean camera = DeviceConfigTestSupport.pairADevice(DeviceConfigTestSupport.signInWithAHome());
        long now = System.currentTimeMillis();
        camera.activeTime = now / 1000 - 2 * 24 * 3600;
        ActivityController<CameraPlaybackActivtity> controller = Robolectric.buildActivity(CameraPlaybackActivtity.class,
                CameraPlaybackActivtity.getCameraPlaybackActivtityIntent(RuntimeEnvironment.getApplication(), camera.getDevId())).setup();
        CameraPlaybackActivtity playback = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        TextView day = playback.findViewById(R.id.dtv_month);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        assertEquals(format.format(new Date(now)), day.getText().toString());
        assertEquals(View.GONE, playback.findViewById(R.id.camera_loading_img).getVisibility());
        assertEquals("tuya_ipc_playback_pause", playback.findViewById(R.id.iv_cloud_play).getContentDescription());

        day.performClick();
        AlertDialog calendar = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView days = calendar.getListView();
        assertEquals(3, days.getAdapter().getCount());
        days.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(format.format(new Date(now - 2 * 24 * 3600 * 1000L)), day.getText().toString());
        controller.pause().stop().destroy();
    }
}
