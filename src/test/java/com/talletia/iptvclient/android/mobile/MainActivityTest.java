/*
 * Checks MainActivity's bottom bar and its handling of a FragmentTarget posted on the EventBus.
 * Each test gets a new MineScreens before it and closes it after, so the activity is built with a
 * signed-in user and destroyed at the end. The tab test taps every tab and checks that only the
 * matching child fragment of MainFragment is visible. The target test posts a fragment and checks
 * that it comes on top and that back returns to MainFragment.
 */
package com.talletia.iptvclient.android.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.talletia.iptvclient.android.mobile.entertainment.fragment.EntertainmentNewFragment;
import com.talletia.iptvclient.android.mobile.feedback.fragment.HelpFeedBackNewFragment;
import com.talletia.iptvclient.android.mobile.home.fragment.HomeFragment;
import com.talletia.iptvclient.android.mobile.tv.fragment.TvMainFragment;
import com.talletia.iptvclient.android.mobile.user.fragment.MineFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.VideoFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;
import unnamed.FragmentTarget;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    /**
     * Holds the activity and controller for one test; close() destroys them.
     */
    private MineScreens screens;

    @Before
    public void open() {
        screens = new MineScreens();
    }

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void theBottomBarShowsTheFiveTabsAndSwitchesBetweenThem() {
        MainActivity activity = screens.activity;
        MainFragment main = activity.findFragment(MainFragment.class);
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.ll_bottom_bar);
        assertEquals(5, bar.getChildCount());
        Class<?>[] tabs = { HomeFragment.class, TvMainFragment.class, VideoFragment.class,
                EntertainmentNewFragment.class, MineFragment.class };
        // Going from the last tab down to the first makes each tap a switch away from the tab just
        // shown, ending on home.
        for (int i = tabs.length - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            MineScreens.idle();
            for (int j = 0; j < tabs.length; j++) {
                // Child fragments are found by their class name used as the tag.
                Fragment tab = main.getChildFragmentManager().findFragmentByTag(tabs[j].getName());
                // The message names the tab whose visibility is wrong: only the tapped tab, where
                // i equals j, may be unhidden.
                assertEquals(tabs[j].getSimpleName(), i == j, !tab.isHidden());
            }
            assertTrue(bar.getChildAt(i).isSelected());
        }
    }

    @Test
    public void aPostedTargetOpensItsPageAndBackPopsIt() {
        MainActivity activity = screens.activity;
        HelpFeedBackNewFragment page = new HelpFeedBackNewFragment();
        // Posting the target is all that opens the page; idle runs the main looper so the activity
        // handles the event.
        EventBus.getDefault().post(new FragmentTarget(page));
        MineScreens.idle();
        assertSame(page, activity.getTopFragment());
        assertTrue(page.getView().isShown());

        activity.onBackPressed();
        MineScreens.idle();
        // Back pops the posted page, so MainFragment and its bottom bar are on top again.
        assertTrue(activity.getTopFragment() instanceof MainFragment);
        assertTrue(activity.findViewById(R.id.ll_bottom_bar).isShown());
    }
}
