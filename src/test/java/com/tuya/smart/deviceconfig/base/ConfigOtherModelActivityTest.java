/*
 * Checks the other-methods entry of the EZ setup page. It must list one row per link mode in the
 * stored device-type config and open the picked method. With three modes in the JSON the list has
 * three rows, and the second is labelled AP. Clicking it sets the back result, starts the AP setup
 * activity and finishes the page. findText finds the toolbar entry by its visible text, since the
 * test has no id for it.
 */
package com.tuya.smart.deviceconfig.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.activity.ConfigOtherModelActivity;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppPreferencesUtil;
import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class ConfigOtherModelActivityTest {

    @Test
    public void otherMethodsListTheTypesLinkModesAndOpenThePickedOne() {
        // The stored JSON lists three link modes, which is where the expected row count of three
        // comes from.
        AppPreferencesUtil.set("wrapper_device_type_config_json", "{\"linkModes\":[1,2,4]}");
        ActivityController<DeviceEzConfigActivity> controller = Robolectric.buildActivity(DeviceEzConfigActivity.class).setup();
        DeviceEzConfigActivity ez = controller.get();
        TextView otherMethods = findText(ez, ez.getString(R.string.ipc_connect_other_methods));
        otherMethods.performClick();
        // The click only records the intent; the other-methods page is built from it below.
        Intent started = shadowOf(ez).getNextStartedActivity();
        assertEquals(ConfigOtherModelActivity.class.getName(), started.getComponent().getClassName());

        ConfigOtherModelActivity others = Robolectric.buildActivity(ConfigOtherModelActivity.class, started).setup().get();
        RecyclerView modes = others.findViewById(R.id.rv_config_model);
        // Measuring and laying out the list makes the RecyclerView create its row views, without
        // which getChildAt(1) would be null.
        modes.measure(0, 0);
        modes.layout(0, 0, 1000, 1000);
        assertEquals(3, modes.getAdapter().getItemCount());
        TextView ap = (TextView) modes.getChildAt(1);
        assertEquals(others.getString(R.string.config_model_ap), ap.getText().toString());
        ap.performClick();

        // The picked mode must set the back result before the page finishes, start AP setup and
        // leave the page finishing.
        assertEquals(BaseDeviceConfigActivity.ACTIVITY_BACK, shadowOf(others).getResultCode());
        assertEquals(DeviceApConfigActivity.class.getName(), shadowOf(others).getNextStartedActivity().getComponent().getClassName());
        assertTrue(others.isFinishing());
        controller.destroy();
    }

    /**
     * Searches only the toolbar's direct children and compares with contentEquals, so the text
     * matches character by character whatever CharSequence type holds it; if nothing matches it
     * throws an AssertionError naming the text.
     */
    private static TextView findText(android.app.Activity activity, String text) {
        android.support.v7.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar_top_view);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView && text.contentEquals(((TextView) toolbar.getChildAt(i)).getText())) {
                return (TextView) toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no " + text);
    }
}
