/*
 * Robolectric tests of the launcher guide activity. open() builds the activity with an AppCompat
 * theme applied before setup, and the tests check the pager of guide pages, the background
 * picture, and a picture that is kept across a recreate. They also check two exits: the button on
 * the last page and the skip button. For each exit, assertOpensMainActivity requires that
 * MainActivity was started and that the launcher is finishing.
 */
package com.talletia.iptvclient.android.mobile.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.talletia.iptvclient.android.mobile.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class LauncherPageActivityTest {

    private static LauncherPageActivity open() {
        ActivityController<LauncherPageActivity> controller = Robolectric.buildActivity(LauncherPageActivity.class);
        // The theme is set on the activity before setup() runs onCreate, so the layout inflates
        // under an AppCompat theme.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    private static void assertOpensMainActivity(LauncherPageActivity activity) {
        // If the activity started nothing, started is null and the next line throws a
        // NullPointerException instead of failing an assertion.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFiveGuidePagesEndWithTheButtonThatOpensTheClient() {
        LauncherPageActivity activity = open();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vewpager_fragment_contrainer);
        assertEquals(5, pager.getAdapter().getCount());
        assertNotNull(((ImageView) activity.findViewById(R.id.imgvew_bg)).getDrawable());

        // Jumps without animation to index 4, the fifth and last of the five pages. Idling the
        // main looper lets posted work run before the dot row is checked.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.llayout_dot).getVisibility());
        // The fragment at index 4 of the manager's list is taken to be the last page's fragment.
        View last = activity.getSupportFragmentManager().getFragments().get(4).getView();
        assertTrue(last.isShown());
        last.findViewById(R.id.btn_i_know).performClick();
        assertOpensMainActivity(activity);
    }

    @Test
    public void theGuidePagesKeepTheirPicturesWhenTheScreenTurns() {
        ActivityController<LauncherPageActivity> controller = Robolectric.buildActivity(LauncherPageActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        // recreate() destroys and rebuilds the activity, as a rotation does, so the check runs
        // against the new instance.
        LauncherPageActivity activity = controller.setup().recreate().get();
        assertNotNull(((ImageView) activity.findViewById(R.id.imgvew_bg)).getDrawable());
    }

    @Test
    public void skipOpensTheClient() {
        LauncherPageActivity activity = open();
        activity.findViewById(R.id.bt_skip_over).performClick();
        assertOpensMainActivity(activity);
    }
}
