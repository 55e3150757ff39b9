/*
 * Tests the scan page that finds devices on the current Wi-Fi. It must find and bind a gateway,
 * keep one scan fragment across recreation, and send a chosen Wi-Fi to devices, both from a saved
 * choice on the next scan and when the user picks again mid-scan. Progress is read from the child
 * count of the found-device container, whose first child is not a device. Two children mean one
 * device found, and each Wi-Fi choice a device hears adds one more. The helpers set up location
 * and Wi-Fi, then poll the looper while background scan work posts its results.
 */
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.DeviceConfigTestSupport;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanConfigCompleteActivity;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigWifiChooseActivity;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanFragment;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.utils.CacheUtil;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.utils.FileUtil;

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
        // The fine-location permission and an enabled GPS provider are in place before the page is
        // built, so any check it makes on starting already sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Activity host = Robolectric.setupActivity(Activity.class);
        // Runs the add-device route from a plain host activity and takes the intent it started, so
        // the scan page is built from the router's intent rather than an empty one.
        UrlRouter.execute(UrlRouter.makeBuilder(host, "config_device"));
        Intent addDevice = shadowOf(host).getNextStartedActivity();
        ActivityController<ConfigAllDMSActivity> controller = Robolectric.buildActivity(ConfigAllDMSActivity.class, addDevice).setup();
        ConfigAllDMSActivity scan = controller.get();
        FrameLayout found = scan.findViewById(R.id.config_fl_free);
        // Polls up to 50 times, each advancing the main looper 200 ms of simulated time and
        // sleeping 20 ms of real time so background work can post: at most 10 s simulated and
        // about 1 s real, stopping once a second child, the first device, appears.
        for (int i = 0; i < 50 && found.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        // Index 1 is the first device, since child 0 is not one.
        TextView gateway = found.getChildAt(1).findViewById(R.id.config_scan_name);
        assertEquals(scan.getString(R.string.smart_gateway), gateway.getText().toString());

        scan.findViewById(R.id.config_scan_confirm_next).performClick();
        // Robolectric records started activities without running them, so the bind page is built
        // by hand from the intent the confirm click started.
        Intent bind = shadowOf(scan).getNextStartedActivity();
        assertEquals(FreeScanDeviceBindActivity.class.getName(), bind.getComponent().getClassName());
        FreeScanDeviceBindActivity binding = Robolectric.buildActivity(FreeScanDeviceBindActivity.class, bind).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The bind page finishes itself when done, and by then the device must be in the home.
        assertTrue(binding.isFinishing());
        assertEquals(1, home.getDeviceList().size());

        // Hands the bind page's result code and intent back to the scan page as a return would,
        // which must make the scan page open the completion page.
        shadowOf(scan).receiveResult(bind, shadowOf(binding).getResultCode(), shadowOf(binding).getResultIntent());
        Intent complete = shadowOf(scan).getNextStartedActivity();
        assertEquals(FreeScanConfigCompleteActivity.class.getName(), complete.getComponent().getClassName());
        FreeScanConfigCompleteActivity done = Robolectric.buildActivity(FreeScanConfigCompleteActivity.class, complete).setup().get();
        // The completion list's first item must equal the bound device's name.
        assertEquals(home.getDeviceList().get(0).getName(), ((ListView) done.findViewById(R.id.lv_devices)).getAdapter().getItem(0));
        // The lifecycle is walked down so the scan stops instead of running on into later tests.
        controller.pause().stop().destroy();
    }

    @Test
    public void turningTheScreenKeepsOneScan() {
        DeviceConfigTestSupport.signInWithAHome();
        DeviceConfigTestSupport.joinWifi("HomeNet");
        ActivityController<ConfigAllDMSActivity> controller = Robolectric.buildActivity(ConfigAllDMSActivity.class).setup();
        // recreate destroys and rebuilds the activity as a screen turn does; restored fragments
        // plus any the new instance adds would give more than one FreeScanFragment, which the
        // count catches.
        controller.recreate();
        ConfigAllDMSActivity scan = controller.get();
        int scans = 0;
        for (Fragment fragment : scan.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FreeScanFragment) {
                scans++;
            }
        }
        assertEquals(1, scans);
        // The fragment in the main container must be the one the activity reports as current, so
        // the activity keeps working with the instance that is shown.
        assertSame(scan.getSupportFragmentManager().findFragmentById(R.id.fl_config_all), scan.getCurrentFragment());
        controller.pause().stop().destroy();
    }

    @Test
    public void theWifiChosenOnTheScanIsSentAgainByTheNextScan() throws InterruptedException {
        DeviceConfigTestSupport.signInWithAHome();
        // Waiting for 2 children means one device found; choosing a Wi-Fi then makes one more
        // device join, giving 3.
        ActivityController<ConfigAllDMSActivity> first = openScanAndWaitFor(2);
        chooseWifi(first.get(), "secret");
        assertEquals(3, ((FrameLayout) first.get().findViewById(R.id.config_fl_free)).getChildCount());
        first.pause().stop().destroy();
        // Read after the first scan is destroyed, so it holds what that scan saved.
        String saved = FileUtil.readTxtFile(CacheUtil.getCacheFile(RuntimeEnvironment.getApplication(), CacheUtil.EZ_WIFI_CONFIG_INFO));

        // The next scan reads the saved Wi-Fi, sends it to a device that joins, and saves it again.
        ActivityController<ConfigAllDMSActivity> next = openScanAndWaitFor(3);
        // Reaching 3 children with no new choice, and finding the file unchanged, shows the next
        // scan used the saved Wi-Fi.
        assertEquals(saved, FileUtil.readTxtFile(CacheUtil.getCacheFile(RuntimeEnvironment.getApplication(), CacheUtil.EZ_WIFI_CONFIG_INFO)));
        next.pause().stop().destroy();
    }

    @Test
    public void aWifiChosenAgainDuringTheScanIsSentToDevices() throws InterruptedException {
        DeviceConfigTestSupport.signInWithAHome();
        ActivityController<ConfigAllDMSActivity> controller = openScanAndWaitFor(2);
        ConfigAllDMSActivity scan = controller.get();
        FrameLayout found = scan.findViewById(R.id.config_fl_free);
        // Each choice adds one child: 2 before, 3 after the first password and 4 after the second,
        // so a choice made while a scan runs must still reach devices.
        chooseWifi(scan, "typo");
        assertEquals(3, found.getChildCount());
        // The user corrects the password while the scan still runs.
        chooseWifi(scan, "secret");
        assertEquals(4, found.getChildCount());
        controller.pause().stop().destroy();
    }

    /**
     * The scan on the phone's Wi-Fi "HomeNet", with location on, once it shows the given number
     * of views (the first is not a device).
     */
    private static ActivityController<ConfigAllDMSActivity> openScanAndWaitFor(int views) throws InterruptedException {
        // Wi-Fi, location permission and GPS are set up on every call, since a test may open the
        // scan twice and each page is built fresh.
        DeviceConfigTestSupport.joinWifi("HomeNet");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<ConfigAllDMSActivity> controller = Robolectric.buildActivity(ConfigAllDMSActivity.class).setup();
        FrameLayout found = controller.get().findViewById(R.id.config_fl_free);
        for (int i = 0; i < 50 && found.getChildCount() < views; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        // An exact count, so a poll that ran out before enough devices appeared, or one that saw
        // extra ones, fails here.
        assertEquals(views, found.getChildCount());
        return controller;
    }

    /**
     * Picks the phone's Wi-Fi with the given password on the scan's Wi-Fi page, then waits for
     * devices that hear it.
     */
    private static void chooseWifi(ConfigAllDMSActivity scan, String password) throws InterruptedException {
        scan.findViewById(R.id.config_wifi_con).performClick();
        // The click only records the intent; the choose page is then built from it by hand.
        Intent choose = shadowOf(scan).getNextStartedActivity();
        assertEquals(ScanConfigWifiChooseActivity.class.getName(), choose.getComponent().getClassName());
        ScanConfigWifiChooseActivity page = Robolectric.buildActivity(ScanConfigWifiChooseActivity.class, choose).setup().get();
        ((EditText) page.findViewById(R.id.et_wifi_pass)).setText(password);
        page.findViewById(R.id.tv_next).performClick();
        // Returns the choose page's result to the scan page as the framework would on coming back.
        shadowOf(scan).receiveResult(choose, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // A fixed 15 rounds of 200 ms, 3 s of simulated time, with no early exit; callers check
        // the child count afterwards.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }
}
