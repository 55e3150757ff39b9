/*
 * Walks the access-point setup page through to a bound device. After the status-light option is
 * picked, a 65-character Wi-Fi password must raise a length dialog, and a valid password must lead
 * to a list showing which hotspot to join. Joining a hotspot-named network and confirming must
 * then add one device to the home and to the page's device list. The main looper is idled after
 * each step because the page posts its page changes.
 */
package com.tuya.smart.deviceconfig.ap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.DeviceConfigTestSupport;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.home.sdk.bean.HomeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class ApWifiTipFragmentTest {

    @Test
    public void apSetupTellsWhichHotspotToJoinAndBindsTheDeviceFromIt() {
        HomeBean home = DeviceConfigTestSupport.signInWithAHome();
        DeviceConfigTestSupport.joinWifi("HomeNet");
        ActivityController<DeviceApConfigActivity> controller = Robolectric.buildActivity(DeviceApConfigActivity.class).setup();
        DeviceApConfigActivity activity = controller.get();
        // Picking the status-light option moves the flow on to the Wi-Fi page; the idle lets the
        // posted change finish before that page's views are looked up.
        activity.findViewById(R.id.status_light_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        EditText password = activity.findViewById(R.id.et_wifi_pass);
        // Builds 65 copies of 'p' by replacing the NULs of a new char array; with 64 passed into
        // the expected message this is one over the limit, and the dialog is read straight after
        // setText, with no next click.
        password.setText(new String(new char[65]).replace('\0', 'p'));
        AlertDialog tooLong = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ty_config_dev_pwd_length_over_access, 64),
                ((TextView) tooLong.findViewById(android.R.id.message)).getText().toString());
        // Dismisses the dialog so later clicks reach the page rather than a dialog still showing.
        tooLong.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        password.setText("secret");
        activity.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView hotspots = activity.findViewById(R.id.rv_ap_ssid);
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would return null without these two calls.
        hotspots.measure(0, 0);
        hotspots.layout(0, 0, 1000, 1000);
        assertEquals("SmartLife_XXXX", ((TextView) hotspots.getChildAt(0)).getText().toString());

        // The phone now reports a network with a hotspot-style name before double-confirm; two
        // seconds of simulated time let the bind finish.
        DeviceConfigTestSupport.joinWifi("SmartLife_8A2F");
        activity.findViewById(R.id.tv_double_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Both the home's device list and the page's list are checked, so a bind that reaches the
        // home but not the screen fails.
        assertEquals(1, home.getDeviceList().size());
        assertEquals(1, ((android.widget.ListView) activity.findViewById(R.id.lv_devices)).getAdapter().getCount());
        controller.destroy();
    }
}
