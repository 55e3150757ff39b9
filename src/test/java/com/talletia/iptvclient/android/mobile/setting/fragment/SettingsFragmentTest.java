/*
 * Drives the settings page of the mine tab under Robolectric against the stub IPTV server that the
 * class rule keeps up for the whole class. Each test opens the page from tab 4's settings row,
 * acts on its views, answers confirmation dialogs through confirm, and checks both the widgets and
 * the values DownloadConfig holds afterwards. A new MineScreens is built before each test and
 * closed after it, so no page carries over between tests.
 */
package com.talletia.iptvclient.android.mobile.setting.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ToggleButton;

import com.talletia.iptvclient.android.mobile.MainFragment;
import com.talletia.iptvclient.android.mobile.MineScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;
import unnamed.DownloadConfig;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * As a class rule the server is started once before the first test and stopped after the last,
     * so state it keeps can carry from one test to the next.
     */
    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private MineScreens screens;

    private SettingsFragment settings;

    /** The settings row of the mine tab opens the page. */
    @Before
    public void openSettings() {
        screens = new MineScreens();
        screens.tapTab(4);
        screens.activity.findViewById(R.id.rl_settings).performClick();
        // The click only queues the fragment change; idling runs it so that getTopFragment returns
        // the settings page for the cast.
        MineScreens.idle();
        settings = (SettingsFragment) screens.activity.getTopFragment();
    }

    @After
    public void close() {
        screens.close();
    }

    /**
     * Presses the positive button of the most recent AlertDialog and idles so the work it posts is
     * done; call it only after an action that shows such a dialog, since the latest dialog is null
     * otherwise and getButton then throws.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MineScreens.idle();
    }

    @Test
    public void turningOffDownloadsOverWifiOnlyIsConfirmedAndKept() {
        ToggleButton wifiOnly = (ToggleButton) settings.getView().findViewById(R.id.setting_btn_net);
        // The switch starts checked, so the first click takes the turn-off path, which asks for
        // confirmation.
        assertTrue(wifiOnly.isChecked());

        wifiOnly.performClick();
        confirm();
        assertFalse(wifiOnly.isChecked());
        // Off is stored as 1 here and on as 0 below, the reverse of the switch's checked state.
        assertEquals(1, DownloadConfig.getInstance().getOverWifiOnlyState());

        // Turning it on again asks nothing.
        wifiOnly.performClick();
        assertTrue(wifiOnly.isChecked());
        assertEquals(0, DownloadConfig.getInstance().getOverWifiOnlyState());

        // Back leaves the settings page and returns to the main fragment.
        settings.getView().findViewById(R.id.btn_back).performClick();
        MineScreens.idle();
        assertTrue(screens.activity.getTopFragment() instanceof MainFragment);
    }

    @Test
    public void theStoragePathChosenIsKept() {
        settings.getView().findViewById(R.id.setting_btn_path_layout).performClick();
        MineScreens.idle();
        // The storage path page is found by its tag in the activity's fragment manager, not as the
        // top fragment.
        View path = screens.activity.getSupportFragmentManager()
                .findFragmentByTag("SettingStoragePathFragment").getView();
        assertTrue(path.isShown());

        path.findViewById(R.id.ll_setting_path_sd).performClick();
        confirm();
        // Choosing the sd row and confirming stores path type 1 and moves the tick from the rom
        // row to the sd row.
        assertEquals(1, DownloadConfig.getInstance().getStoragePathType());
        assertEquals(View.VISIBLE, path.findViewById(R.id.setting_path_selected_sd).getVisibility());
        assertEquals(View.INVISIBLE, path.findViewById(R.id.setting_path_selected_rom).getVisibility());

        path.findViewById(R.id.btn_back).performClick();
        MineScreens.idle();
        // Back from the path page returns to the same settings instance, not a new one.
        assertSame(settings, screens.activity.getTopFragment());
        assertTrue(settings.getView().isShown());
    }
}
