/*
 * Picks a theme by list position on a newly opened CustomThemeFragment, completes it, and checks
 * the stored SKIN_NAME preference and which fragment stays on top. When the chosen skin's file is
 * missing, the page keeps the stored theme and stays open. Choosing position 0 stores the default
 * and closes that page, leaving the earlier one on top.
 */
package com.talletia.iptvclient.android.mobile.customization.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.widget.ListView;

import com.talletia.iptvclient.android.mobile.MineScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uni.jdxt.app.R;
import unnamed.UserPreference;

@RunWith(RobolectricTestRunner.class)
public class CustomThemeFragmentTest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own screens.
     */
    private final MineScreens screens = new MineScreens();

    @After
    public void close() {
        screens.close();
    }

    private CustomThemeFragment choose(int position) {
        CustomThemeFragment theme = screens.open(new CustomThemeFragment());
        ListView list = (ListView) theme.getView().findViewById(R.id.lv_custom_theme);
        // Clicks the row at position with no view and the position as id, which is enough for the
        // list's item listener.
        list.performItemClick(null, position, position);
        theme.getView().findViewById(R.id.tv_complete).performClick();
        MineScreens.idle();
        return theme;
    }

    @Test
    public void aMissingSkinFileKeepsTheStoredThemeAndStaysOnThePage() {
        CustomThemeFragment spring = choose(1);
        // With "default" as the fallback, this passes whether the key is absent or holds
        // "default", so it shows only that nothing else was stored.
        assertEquals("default", UserPreference.getString(screens.activity, "SKIN_NAME", "default"));
        assertSame(spring, screens.activity.getTopFragment());

        CustomThemeFragment standard = choose(0);
        // A null fallback makes this pass only if "default" was really written.
        assertEquals("default", UserPreference.getString(screens.activity, "SKIN_NAME", null));
        assertSame(spring, screens.activity.getTopFragment());
        // The second page closed after completing, which is why the first one is on top again.
        assertFalse(standard.isAdded());
    }
}
