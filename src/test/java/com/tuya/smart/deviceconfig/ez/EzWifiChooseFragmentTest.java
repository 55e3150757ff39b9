/*
 * Tests the EZ setup page's Wi-Fi step with a signed-in home and with none. With a home, an empty
 * password raises a dialog, and the password "secret" binds one online device that is listed on
 * the page. That password is filled in again when the page is next opened on the same network.
 * With no current home, the token request is refused with a toast and the next button stays
 * usable. Both tests reach the Wi-Fi page by picking the status-light option and idling the
 * looper.
 */
package com.tuya.smart.deviceconfig.ez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.DeviceConfigTestSupport;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class EzWifiChooseFragmentTest {

    @Test
    public void passwordOfTheNetworkBindsADeviceToTheHomeAndAnEmptyOneIsAskedAbout() {
        HomeBean home = DeviceConfigTestSupport.signInWithAHome();
        DeviceConfigTestSupport.joinWifi("HomeNet");
        ActivityController<DeviceEzConfigActivity> controller = Robolectric.buildActivity(DeviceEzConfigActivity.class).setup();
        DeviceEzConfigActivity activity = controller.get();

        activity.findViewById(R.id.status_light_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The SSID set by joinWifi must be the one shown on the page.
        assertEquals("HomeNet", ((TextView) activity.findViewById(R.id.tv_wifi_ssid)).getText().toString());

        activity.findViewById(R.id.tv_next).performClick();
        // Next with an empty password opens a dialog straight away; the latest dialog is read
        // without idling.
        AlertDialog empty = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ty_add_network_nocode),
                ((TextView) empty.findViewById(android.R.id.message)).getText().toString());
        // The negative button leaves the page in place, so the test goes on to type a password.
        empty.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        ((EditText) activity.findViewById(R.id.et_wifi_pass)).setText("secret");
        activity.findViewById(R.id.tv_next).performClick();
        // Two seconds of simulated time let the token request and bind complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(1, home.getDeviceList().size());
        ListView added = activity.findViewById(R.id.lv_devices);
        assertEquals(home.getDeviceList().get(0).getName(), added.getAdapter().getItem(0));
        // The bound device must be reported online, not only present in the home.
        assertTrue(home.getDeviceList().get(0).getIsOnline());
        controller.destroy();

        // The next time, the page fills in the password that the bind saved for this network
        // (Android sends the sticky network broadcast to the page's receiver).
        ActivityController<DeviceEzConfigActivity> again = Robolectric.buildActivity(DeviceEzConfigActivity.class).setup();
        again.get().findViewById(R.id.status_light_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast is sent here by hand so the page's receiver runs and can fill the password
        // field.
        again.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("secret", ((EditText) again.get().findViewById(R.id.et_wifi_pass)).getText().toString());
        again.destroy();
    }

    @Test
    public void withoutAHomeTheCloudRefusesATokenAndSaysWhy() {
        // A different account is signed in and no home is created for it.
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("86", "13700000000", "pw", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Shifting to -1 with a null name leaves no current home for the token request to use.
        familyService.shiftCurrentFamily(-1, null);
        DeviceConfigTestSupport.joinWifi("HomeNet");
        ActivityController<DeviceEzConfigActivity> controller = Robolectric.buildActivity(DeviceEzConfigActivity.class).setup();
        DeviceEzConfigActivity activity = controller.get();
        activity.findViewById(R.id.status_light_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.et_wifi_pass)).setText("secret");
        activity.findViewById(R.id.tv_next).performClick();
        // The toast is read with no idling, so the refusal's message must already be showing when
        // the click returns.
        assertEquals("no such home", ShadowToast.getTextOfLatestToast());
        // After the refusal the next button must still be enabled, so the user can try again.
        assertTrue(activity.findViewById(R.id.tv_next).isEnabled());
        controller.destroy();
    }
}
