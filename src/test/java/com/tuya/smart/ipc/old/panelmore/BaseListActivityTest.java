/*
 * Opens CameraInfoActivity twice, once for a device paired into a freshly signed-in home and once
 * for an id no device has. For the known device the settings list shows three rows, the first
 * holding the device name and the second its id. For the unknown id the activity finishes during
 * setup.
 */
package com.tuya.smart.ipc.old.panelmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.DeviceConfigTestSupport;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.ipc.old.panelmore.activity.CameraInfoActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class BaseListActivityTest {

    @Test
    public void settingsListShowsTheCameraAndAnUnknownCameraClosesIt() {
        // The home and paired device come from the shared device-config helpers, and the rows are
        // compared against this device's name and id.
        HomeBean home = DeviceConfigTestSupport.signInWithAHome();
        DeviceBean camera = DeviceConfigTestSupport.pairADevice(home);

        CameraInfoActivity info = Robolectric.buildActivity(CameraInfoActivity.class,
                CameraInfoActivity.getGotoCameraInfoActivityIntent(camera.getDevId(), RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView rows = info.findViewById(R.id.rv_common_list);
        // A forced 1000 by 1000 layout makes the RecyclerView bind rows so getChildAt returns
        // views; only rows 0 and 1 are checked, not the third.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(camera.getName(), ((TextView) rows.getChildAt(0).findViewById(R.id.tv_setting_value)).getText().toString());
        assertEquals(camera.getDevId(), ((TextView) rows.getChildAt(1).findViewById(R.id.tv_setting_value)).getText().toString());

        CameraInfoActivity unknown = Robolectric.buildActivity(CameraInfoActivity.class,
                CameraInfoActivity.getGotoCameraInfoActivityIntent("gone", RuntimeEnvironment.getApplication())).setup().get();
        // "gone" matches no paired device, and the screen finishes itself instead of showing an
        // empty list.
        assertTrue(unknown.isFinishing());
    }
}
