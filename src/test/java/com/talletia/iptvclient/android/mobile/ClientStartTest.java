/*
 * Drives the client from LauncherPageActivity's skip button into MainActivity and checks what each
 * sign-in state shows: the guest when signed out or after a sign-out, a user who signs in on the
 * mine tab, and home-row taps that switch to the TV tab and play a channel or a catch-up
 * programme. start() closes any earlier page, resets FastClickChecker's last click time, runs the
 * launcher, and builds MainActivity from the intent the launcher started. It then waits for the
 * start sign-in. Waiting, idling, settling and signing in all go through MineScreens' static
 * helpers. The sign-in state held by LoginState outlives a page, which the reopening test relies
 * on.
 */
package com.talletia.iptvclient.android.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.iptvclient.android.common.player.fragment.UIPlayerFragment;
import com.talletia.iptvclient.android.mobile.home.fragment.HomeFragmentTest;
import com.talletia.iptvclient.android.mobile.launcher.activity.LauncherPageActivity;
import com.talletia.iptvclient.android.mobile.login.fragment.LoginFragment;
import com.talletia.iptvclient.android.mobile.tv.fragment.TvMainFragment;
import com.talletia.iptvclient.android.mobile.tv.fragment.TvMainFragmentTest;
import com.talletia.iptvclient.android.mobile.user.fragment.AccountFragment;
import com.talletia.iptvclient.android.mobile.user.fragment.EntertainmentNewWebFragment;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;
import unnamed.FastClickChecker;
import unnamed.LoginState;

/**
 * The IPTV client as a user starts it, from its launcher: it signs in at its start (the saved
 * user again, else the guest), and the tabs fill from that sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientStartTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    /**
     * The open MainActivity's controller, or null when none is open, so close() can run both from
     * start() and after each test.
     */
    private ActivityController<MainActivity> page;

    @After
    public void close() {
        if (page != null) {
            // settle runs while the page is still alive to take the answers, and only then do
            // pause, stop and destroy end it.
            MineScreens.settle();
            page.pause().stop().destroy();
            page = null;
        }
    }

    /** The launcher's skip opens the client. */
    private MainActivity start() {
        // Closing first lets a test call start() twice, as the reopening test does, without two
        // MainActivities alive at once.
        close();
        // Taps are judged against the last one, whose time the tests before left behind.
        ReflectionHelpers.setStaticField(FastClickChecker.class, "lastClickTime", -FastClickChecker.MIN_INTERVAL_MS);
        ActivityController<LauncherPageActivity> launcher = Robolectric.buildActivity(LauncherPageActivity.class);
        // The theme is set before setup, because setup runs onCreate, which inflates the layout
        // with the theme.
        launcher.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        launcher.setup().get().findViewById(R.id.bt_skip_over).performClick();
        // MainActivity is built from the very intent the launcher started, with whatever extras it
        // carries.
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        page = Robolectric.buildActivity(MainActivity.class, next);
        page.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        MainActivity activity = page.setup().get();
        MineScreens.waitForStartSignIn();
        return activity;
    }

    /**
     * Positions count from the left of the bottom bar; the tests use 0 for home, 1 for TV, 3 for
     * discovery and 4 for mine.
     */
    private static void tapTab(MainActivity activity, int position) {
        ((ViewGroup) activity.findViewById(R.id.ll_bottom_bar)).getChildAt(position).performClick();
        MineScreens.idle();
    }

    /**
     * Reads the last URL the web page's WebView loaded, from its shadow. It then goes back and
     * waits for MainFragment, so the next tap lands on the tabs again.
     */
    private static String openedUrl(MainActivity activity, int item) {
        activity.findViewById(item).performClick();
        MineScreens.waitFor(() -> activity.getTopFragment() instanceof EntertainmentNewWebFragment);
        View web = activity.getTopFragment().getView();
        String url = shadowOf((WebView) web.findViewById(R.id.mine_account_package_flow_webview)).getLastLoadedUrl();
        activity.onBackPressed();
        MineScreens.waitFor(() -> activity.getTopFragment() instanceof MainFragment);
        return url;
    }

    @Test
    public void signedOutTheGuestsSignInFillsTheTabsAndNoUserIsSignedIn() {
        MainActivity activity = start();
        // The guest's sign-in leaves isLoggedIn false, and the home titles and recommended rows
        // show that this sign-in still filled the tabs.
        assertFalse(LoginState.isLoggedIn());
        MineScreens.waitFor(() -> HomeFragmentTest.titles(activity).size() > 2);
        assertTrue(HomeFragmentTest.recommendedRows(activity).getAdapter().getItemCount() > 0);

        tapTab(activity, 1);
        assertTrue(TvMainFragmentTest.channelList(activity).getCount() > 0);
        assertTheGuestsPages(activity);
    }

    /** The discovery tab's pages open with the guest's sign-in, the mine tab shows the guest. */
    private static void assertTheGuestsPages(MainActivity activity) {
        tapTab(activity, 3);
        assertTrue(openedUrl(activity, R.id.item3).contains("redirectUri=http"));
        assertTrue(openedUrl(activity, R.id.item1).startsWith("http://127.0.0.1:17080/"));

        tapTab(activity, 4);
        // The guest has no name of its own, so the username field shows the guest string resource.
        assertEquals(activity.getString(R.string.mine_guest_account_nsername),
                ((TextView) activity.findViewById(R.id.tv_mine_account_username)).getText().toString());
        activity.findViewById(R.id.rl_smart_home).performClick();
        MineScreens.idle();
        // Idling lets the toast from the smart-home tap appear before its text is read.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterASignOutTheGuestSignsInAgain() {
        // Signing in before start makes the client start as this user, so the sign-out below has a
        // user to end.
        MineScreens.signIn("iptv002", "654321");
        MainActivity activity = start();
        tapTab(activity, 4);
        activity.findViewById(R.id.iv_mine_account_icon).performClick();
        MineScreens.waitFor(() -> activity.getTopFragment() instanceof AccountFragment);
        activity.getTopFragment().getView().findViewById(R.id.lagout_btn).performClick();
        // The logout asks for confirmation, and the OK tap goes to the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_button_ok).performClick();
        MineScreens.waitFor(() -> activity.getTopFragment() instanceof LoginFragment);
        // After the sign-out the login page comes on top and the guest's sign-in runs. The login
        // page must still be on top once that sign-in ends.
        MineScreens.waitForStartSignIn();
        assertTrue(activity.getTopFragment() instanceof LoginFragment);
        // Going back from the login page returns to the tabs, where the guest's pages are checked
        // as in the signed-out test.
        activity.onBackPressed();
        MineScreens.waitFor(() -> activity.getTopFragment() instanceof MainFragment);
        assertFalse(LoginState.isLoggedIn());
        assertTheGuestsPages(activity);
    }

    @Test
    public void aUserSignedInOnTheMineTabFindsTheirChannelsThenTheHomeTabsWhenTheClientOpensAgain() {
        MainActivity first = start();
        tapTab(first, 4);
        first.findViewById(R.id.tv_mine_login_and_register).performClick();
        MineScreens.waitFor(() -> first.getTopFragment() instanceof LoginFragment);
        View login = first.getTopFragment().getView();
        // The account field must open empty before the test types the user into it.
        assertEquals("", ((EditText) login.findViewById(R.id.edt_login_account)).getText().toString());
        ((EditText) login.findViewById(R.id.edt_login_account)).setText("iptv002");
        ((EditText) login.findViewById(R.id.edt_login_password)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        // Both waits are needed: first the sign-in, then the login page giving way to
        // MainFragment, before the TV tab is tapped.
        MineScreens.waitFor(LoginState::isLoggedIn);
        MineScreens.waitFor(() -> first.getTopFragment() instanceof MainFragment);
        tapTab(first, 1);
        ListView channels = TvMainFragmentTest.channelList(first);
        // The list reloads after the sign-in, so the test waits for this user's three channels
        // before asserting.
        MineScreens.waitFor(() -> channels.getCount() == 3);
        assertEquals(3, channels.getCount());

        // start() closes the first page, so this opens the client again with the sign-in saved by
        // the first one.
        MainActivity again = start();
        assertTrue(LoginState.isLoggedIn());
        MineScreens.waitFor(() -> HomeFragmentTest.titles(again).size() > 2);
        assertTrue(HomeFragmentTest.titles(again).size() > 2);
    }

    @Test
    public void aChannelOfTheHomeRowShowsTheTvTabPlayingIt() {
        // A signed-out user gets the sign-in hint in place of the channel.
        MineScreens.signIn("iptv001", "123456");
        MainActivity activity = start();
        View row = HomeFragmentTest.recommendedRows(activity).findViewById(R.id.tv_hlistview);
        View channel = HomeFragmentTest.find(row, "体育频道");
        // find may return a view deep inside an item. Climbing until the view sits two levels
        // under the row's list view gives the item that takes the click.
        while (channel.getParent().getParent() != row) {
            channel = (View) channel.getParent();
        }
        channel.performClick();
        // The TV tab's player switches to CH02 only after the click, so the test waits for that
        // code.
        MineScreens.waitFor(() -> {
            UIPlayerFragment player = (UIPlayerFragment) activity.getSupportFragmentManager().findFragmentByTag("UIPlayerFragment");
            return player != null && "CH02".equals(player.getCurrentPlayingChannelCode());
        });
        // Both the bottom bar's TV tab and the TV fragment's view must show.
        assertTrue(((ViewGroup) activity.findViewById(R.id.ll_bottom_bar)).getChildAt(1).isSelected());
        assertTrue(activity.findFragment(MainFragment.class).getChildFragmentManager()
                .findFragmentByTag(TvMainFragment.class.getName()).getView().isShown());
        UIPlayerFragment player = (UIPlayerFragment) activity.getSupportFragmentManager().findFragmentByTag("UIPlayerFragment");
        assertEquals("CH02", player.getCurrentPlayingChannelCode());
    }

    @Test
    public void aCatchUpProgrammeOfTheHomeRowPlaysOnTheTvTab() {
        MineScreens.signIn("iptv002", "654321");
        MainActivity activity = start();
        tapTab(activity, 1);
        // The TV tab is opened first and left playing a live path, so the programme tap starts
        // from a player already in use.
        MineScreens.waitFor(() -> playing(activity).contains("/media/live/"));
        tapTab(activity, 0);
        // A channel's answer, should the TV tab ask for one, comes after the programme's.
        CountDownLatch programmePlays = new CountDownLatch(1);
        // Java's URL connections ask the default ResponseCache before sending. get returns null,
        // so every request still reaches the server, but a channel-detail request is held until
        // the latch opens or 5 s pass.
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                if (uri.getPath().endsWith("/sdk_getchanneldetail.jsp")) {
                    try {
                        programmePlays.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // An interrupt is rethrown unchecked, because get cannot throw
                        // InterruptedException.
                        throw new IllegalStateException(e);
                    }
                }
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                // Returning null means no answer is stored.
                return null;
            }
        });
        try {
            RecyclerView rows = HomeFragmentTest.recommendedRows(activity);
            // The row item containing that text is found, and its first image is tapped.
            rows.findContainingItemView(HomeFragmentTest.find(rows, "精彩回看")).findViewById(R.id.commend_image_1).performClick();
            MineScreens.waitFor(() -> playing(activity).contains("/media/tvod/"));
            // The latch opens only once the programme plays, and settle lets any held channel
            // answer arrive. The final check then sees whether that late answer replaced the
            // programme.
            programmePlays.countDown();
            MineScreens.settle();
        } finally {
            // Clearing the default in finally keeps the hook out of later tests, even when a wait
            // or click throws.
            ResponseCache.setDefault(null);
        }
        assertTrue(((ViewGroup) activity.findViewById(R.id.ll_bottom_bar)).getChildAt(1).isSelected());
        assertTrue(playing(activity).contains("/media/tvod/CH01"));
    }

    /**
     * Reads the player's private mPath by reflection. It gives an empty string when there is no
     * player fragment and "null" when the field is null, so contains() in a wait never meets a
     * null.
     */
    private static String playing(MainActivity activity) {
        Object player = activity.getSupportFragmentManager().findFragmentByTag("UIPlayerFragment");
        return player == null ? "" : String.valueOf((Object) ReflectionHelpers.getField(player, "mPath"));
    }
}
