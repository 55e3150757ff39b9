package com.tuya.smart.deviceconfig.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.DeviceConfigTestSupport;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanConfigCompleteActivity;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanFragment;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.home.sdk.bean.HomeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class FreeScanFragmentTest {

    @Test
    public void scanFindsTheGatewayOnTheNetworkAndBindsItToTheHome() throws InterruptedException {
        HomeBean home = DeviceConfigTestSupport.signInWithAHome();
        DeviceConfigTestSupport.joinWifi("HomeNet");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Activity host = Robolectric.setupActivity(Activity.class);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "config_device"));
        Intent addDevice = shadowOf(host).getNextStartedActivity();
        ActivityController<ConfigAllDMSActivity> controller = Robolectric.buildActivity(ConfigAllDMSActivity.class, addDevice).setup();
        ConfigAllDMSActivity scan = controller.get();
        FrameLayout found = scan.findViewById(R.id.config_fl_free);
        for (int i = 0; i < 50 && found.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        TextView gateway = found.getChildAt(1).findViewById(R.id.config_scan_name);
        assertEquals(scan.getString(R.string.smart_gateway), gateway.getText().toString());

        scan.findViewById(R.id.config_scan_confirm_next).performClick();
        Intent bind = shadowOf(scan).getNextStartedActivity();
        assertEquals(FreeScanDeviceBindActivity.class.getName(), bind.getComponent().getClassName());
        FreeScanDeviceBindActivity binding = Robolectric.buildActivity(FreeScanDeviceBindActivity.class, bind).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(binding.isFinishing());
        assertEquals(1, home.getDeviceList().size());

        shadowOf(scan).receiveResult(bind, shadowOf(binding).getResultCode(), shadowOf(binding).getResultIntent());
        Intent complete = shadowOf(scan).getNextStartedActivity();
        assertEquals(FreeScanConfigCompleteActivity.class.getName(), complete.getComponent().getClassName());
        FreeScanConfigCompleteActivity done = Robolectric.buildActivity(FreeScanConfigCompleteActivity.class, complete).setup().get();
        assertEquals(home.getDeviceList().get(0).getName(), ((ListView) done.findViewById(R.id.lv_devices)).getAdapter().getItem(0));
        controller.pause().stop().destroy();
    }

    @Test
    public void turningTheScreenKeepsOneScan() {
        DeviceConfigTestSupport.signInWithAHome();
        DeviceConfigTestSupport.joinWifi("HomeNet");
        ActivityController<ConfigAllDMSActivity> controller = Robolectric.buildActivity(ConfigAllDMSActivity.class).setup();
        controller.recreate();
        ConfigAllDMSActivity scan = controller.get();
        int scans = 0;
        for (Fragment fragment : scan.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FreeScanFragment) {
                scans++;
            }
        }
        assertEquals(1, scans);
        assertSame(scan.getSupportFragmentManager().findFragmentById(R.id.fl_config_all), scan.getCurrentFragment());
        controller.pause().stop().destroy();
    }
}
