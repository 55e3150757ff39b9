/*
 * Drives the camera setup flow through the status-light option, the Wi-Fi password and a further
 * page, then checks that a QR code bitmap is shown. Confirming must add one device to the home,
 * whose name is the first entry of the page's device list. The looper is idled after each click so
 * the page changes are done before the next view lookup.
 */
package com.tuya.smart.deviceconfig.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.tuya.smart.deviceconfig.DeviceConfigTestSupport;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.home.sdk.bean.HomeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class CameraConfigFragmentTest {

    @Test
    public void qrCodeOfTheWifiSettingsIsShownAndTheCameraThatReadsItIsAdded() {
        HomeBean home = DeviceConfigTestSupport.signInWithAHome();
        DeviceConfigTestSupport.joinWifi("HomeNet");
        ActivityController<DeviceCameraConfigActivity> controller = Robolectric.buildActivity(DeviceCameraConfigActivity.class).setup();
        DeviceCameraConfigActivity activity = controller.get();
        activity.findViewById(R.id.status_light_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_wifi_pass)).setText("secret");
        activity.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pages are stacked in one container, so a plain findViewById for tv_next could return
        // the button of the page underneath; topView takes it from the page on top.
        DeviceConfigTestSupport.topView(activity, R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ImageView qrCode = activity.findViewById(R.id.iv_qrcode);
        // Casting to BitmapDrawable and reading its bitmap means a drawable of any other type
        // fails the cast and a missing bitmap fails the check.
        assertNotNull(((BitmapDrawable) qrCode.getDrawable()).getBitmap());
        activity.findViewById(R.id.btn_confirm).performClick();
        // Two seconds of simulated time let the bind that confirm starts finish before the home is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, home.getDeviceList().size());
        assertEquals(home.getDeviceList().get(0).getName(),
                ((android.widget.ListView) activity.findViewById(R.id.lv_devices)).getAdapter().getItem(0));
        controller.destroy();
    }
}
