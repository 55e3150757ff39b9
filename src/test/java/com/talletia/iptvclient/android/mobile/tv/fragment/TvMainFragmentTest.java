/*
 * Drives the TV tab of MainActivity end to end against the stub IPTV server: the channel list and
 * schedule, the parental lock, a paid channel's order dialog, and live reminders listed under my
 * bookings. openTvTab resets shared static state (click timer, channel and column caches, login),
 * builds the activity into sPage, switches to the TV tab and waits until the player is on CH01;
 * close tears that activity down after each test. Answers arrive asynchronously, so every wait
 * goes through waitFor, which advances the main looper and sleeps in turns. The static
 * package-visible helpers can be used by other tests as well.
 */
package com.talletia.iptvclient.android.mobile.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.iptvclient.android.common.javabean.models.Channel;
import com.talletia.iptvclient.android.common.javabean.models.PrevueBean;
import com.talletia.iptvclient.android.common.player.fragment.UIPlayerFragment;
import com.talletia.iptvclient.android.mobile.MainActivity;
import com.talletia.iptvclient.android.mobile.MainFragment;
import com.talletia.iptvclient.android.mobile.MineScreens;
import com.talletia.iptvclient.android.mobile.booking.fragment.BookingFragment;
import com.talletia.iptvclient.android.mobile.home.tab.helper.TabHostManager;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;
import unnamed.AppInitializer;
import unnamed.BlockChecker;
import unnamed.ChannelCacheMgr;
import unnamed.ColumnCacheMgr;
import unnamed.FastClickChecker;
import unnamed.FragmentTarget;
import unnamed.LoginState;
import unnamed.StateConstants;
import unnamed.UserPreference;

@RunWith(RobolectricTestRunner.class)
public class TvMainFragmentTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    /**
     * Polls done up to 500 times; each round advances the main looper's clock by 10 ms and runs
     * what is due, then sleeps 10 ms of real time. After about five seconds it returns without
     * failing, so callers assert the condition themselves. An interrupt is rethrown unchecked so
     * the helper needs no throws clause.
     */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The controller openTvTab built; static so close, a static method, can reach it, and null
     * while no page is open.
     */
    private static ActivityController<MainActivity> sPage;

    /** Ends the page opened by openTvTab, so that its subscribers leave the event bus. */
    @After
    public void closeTvTab() {
        close();
    }

    public static void close() {
        if (sPage != null) {
            // Pending work runs first, then the activity goes through pause, stop and destroy in
            // lifecycle order; clearing sPage makes a second call do nothing.
            MineScreens.settle();
            sPage.pause().stop().destroy();
            sPage = null;
        }
    }

    public static MainActivity openTvTab() {
        // Taps are judged against the last one, whose time the tests before left behind.
        ReflectionHelpers.setStaticField(FastClickChecker.class, "lastClickTime",
                -FastClickChecker.MIN_INTERVAL_MS);
        AppInitializer.init(RuntimeEnvironment.getApplication());
        // What a test before loaded and signed in is gone with the server's fresh state.
        ChannelCacheMgr.getInstance().getAllChannels().clear();
        ColumnCacheMgr.getInstance().getAllColumns().clear();
        // Resetting to stateZero before logging in makes the wait below end on this login, not on
        // a state left by an earlier test.
        LoginState.getInstance().setLoginState(StateConstants.stateZero);
        LoginState.getInstance().login("iptv001", "123456");
        // waitFor gives up silently after about five seconds; the later waits then fail on the
        // missing player.
        waitFor(LoginState::isLoggedIn);
        MainActivity activity = showTvTab(openApp());
        // The page plays its first channel once the channels are in; it then stands still.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("UIPlayerFragment") != null
                && "CH01".equals(((UIPlayerFragment) activity
                        .getSupportFragmentManager().findFragmentByTag("UIPlayerFragment")).getCurrentPlayingChannelCode()));
        // The deadline is fixed once outside the lambda; waitFor then polls until the wall clock
        // passes it, advancing the looper about 10 ms per round, which comes to about one second.
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        return activity;
    }

    private static MainActivity openApp() {
        sPage = Robolectric.buildActivity(MainActivity.class);
        // The theme is set on the instance before setup so the layout inflates with an AppCompat
        // theme without an action bar.
        sPage.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        MainActivity activity = sPage.setup().get();
        MineScreens.waitForStartSignIn();
        return activity;
    }

    private static MainActivity showTvTab(MainActivity activity) {
        int tv = 0;
        // Walks the selected tabs until one holds TvMainFragment; such a tab must exist, else get
        // runs past the end of the list and throws.
        while (TabHostManager.getInstance().getSelectedTabs().get(tv).fragmentClass != TvMainFragment.class) {
            tv++;
        }
        activity.findFragment(MainFragment.class).showTab(tv);
        return activity;
    }

    @Test
    public void theTvTabListsChannelsAndTheSchedule() {
        MainActivity activity = openTvTab();
        waitFor(() -> activity.findViewById(R.id.list_channel) != null
                && ((ListView) activity.findViewById(R.id.list_channel)).getCount() > 0);
        ListView channels = (ListView) activity.findViewById(R.id.list_channel);
        // The stub server lists three channels.
        assertEquals(3, channels.getCount());

        // The schedule tab fills the list with id list; it is read only after the wait sees rows
        // in it.
        activity.findViewById(R.id.txt_live_tab_schedule).performClick();
        waitFor(() -> activity.findViewById(R.id.list) != null
                && ((ListView) activity.findViewById(R.id.list)).getCount() > 0);
        assertTrue(((ListView) activity.findViewById(R.id.list)).getCount() > 0);
    }

    public static ListView channelList(MainActivity activity) {
        // Waits until the channel list has rows and returns it; when the wait runs out, the result
        // may be empty or null.
        waitFor(() -> activity.findViewById(R.id.list_channel) != null
                && ((ListView) activity.findViewById(R.id.list_channel)).getCount() > 0);
        return (ListView) activity.findViewById(R.id.list_channel);
    }

    public static int row(ListView channels, String code) {
        int row = 0;
        // Scans rows from the top for the channel code; the code must be in the list, otherwise
        // getItem is asked for a row past the adapter's end.
        while (!code.equals(((Channel)
                channels.getAdapter().getItem(row)).getChannelcode())) {
            row++;
        }
        return row;
    }

    @Test
    public void aLockedChannelAsksForTheParentalPassword() {
        MainActivity activity = openTvTab();
        // The parental control page keeps the user's password.
        new UserPreference(activity).setPassword("0000");
        ListView channels = channelList(activity);
        int row = row(channels, "CH02");
        // The row view is built from the adapter with no recycled view; clicking its lock icon
        // still acts on that row's channel.
        channels.getAdapter().getView(row, null, channels).findViewById(R.id.imgvew_lock).performClick();
        // Confirming the lock dialog marks CH02 as blocked.
        ShadowDialog.getLatestDialog().findViewById(R.id.more_logout_dialog_ok).performClick();
        waitFor(() -> BlockChecker.isBlocked("CH02"));
        assertTrue(BlockChecker.isBlocked("CH02"));

        UIPlayerFragment player =
                (UIPlayerFragment) activity
                        .getSupportFragmentManager().findFragmentByTag("UIPlayerFragment");
        // Choosing a blocked channel opens the password gate instead of switching the player.
        channels.performItemClick(channels.getAdapter().getView(row, null, channels), row, row);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.common_input_dlg_content) != null);
        Dialog gate = ShadowDialog.getLatestDialog();
        ((EditText) gate.findViewById(R.id.common_input_dlg_content)).setText("1234");
        gate.findViewById(R.id.common_input_dlg_ok).performClick();
        // A wrong password leaves the gate open with the wrong-password tip, and the player stays
        // on CH01.
        assertEquals(activity.getString(R.string.limitpwd_is_wrong),
                ((TextView) gate.findViewById(R.id.common_input_dlg_tips)).getText().toString());
        assertTrue(gate.isShowing());
        assertEquals("CH01", player.getCurrentPlayingChannelCode());

        ((EditText) gate.findViewById(R.id.common_input_dlg_content)).setText("0000");
        gate.findViewById(R.id.common_input_dlg_ok).performClick();
        // The right password closes the gate, and then the player switches to CH02.
        assertTrue(!gate.isShowing());
        waitFor(() -> "CH02".equals(player.getCurrentPlayingChannelCode()));
        assertEquals("CH02", player.getCurrentPlayingChannelCode());
    }

    /** The views the activity's windows show (its own and the pop-ups over it). */
    static View shownView(int id) {
        // The window manager's roots are read by reflection and searched from the last added to
        // the first, so a pop-up wins over the activity below it; the first match that is shown is
        // returned, or null.
        List<View> roots = ReflectionHelpers.getField(
                WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void aPaidChannelLeadsToTheOrderDialogWhosePaymentStaysUnpaid() {
        MainActivity activity = openTvTab();
        ListView channels = channelList(activity);
        int row = row(channels, "CH05");
        UIPlayerFragment player =
                (UIPlayerFragment) activity
                        .getSupportFragmentManager().findFragmentByTag("UIPlayerFragment");
        channels.performItemClick(channels.getAdapter().getView(row, null, channels), row, row);
        waitFor(() -> "CH05".equals(player.getCurrentPlayingChannelCode()));
        // The order hint sits inside the player's view and appears once the paid channel is
        // playing.
        View order = player.getView().findViewById(R.id.btn_preview_order_hint);
        waitFor(() -> order.isShown());
        assertTrue(order.isShown());

        order.performClick();
        waitFor(() -> shownView(R.id.product_list) != null);
        ListView products = (ListView) shownView(R.id.product_list);
        // The stub server offers one product for CH05.
        assertEquals(1, products.getCount());
        // Paying at the EPG: the trade stays unpaid, so the channel stays behind its order hint.
        products.getAdapter().getView(0, null, products).findViewById(R.id.order_btn).performClick();
        // The order dialog closes after the order button, so no shown product list is left.
        waitFor(() -> shownView(R.id.product_list) == null);
        assertEquals(null, shownView(R.id.product_list));
        assertTrue(order.isShown());
    }

    /** The first programme of the schedule that has not been shown yet (status 2), or -1. */
    static int firstNotShown(ListView schedule) {
        // Rows are checked from the top; a row whose status is null does not match, because equals
        // is called on the literal.
        for (int i = 0; i < schedule.getCount(); i++) {
            if ("2".equals(((PrevueBean) schedule.getAdapter().getItem(i)).getStatus())) {
                return i;
            }
        }
        return -1;
    }

    /** Tomorrow's schedule (its programmes have not begun), in the TV tab's schedule tab. */
    static ListView tomorrow(MainActivity activity) {
        // Loads the channel list first, so the schedule tab is tapped only after the tab has its
        // data.
        channelList(activity);
        activity.findViewById(R.id.txt_live_tab_schedule).performClick();
        waitFor(() -> activity.findViewById(R.id.hlv_days) != null);
        ListView schedule = (ListView) activity.findViewById(R.id.list);
        // Today's schedule first: an answer for today that comes after the tap joins tomorrow's list.
        waitFor(() -> schedule.getCount() > 0);
        // Day entries are children of the strip's first child; entry 1 is the day after entry 0.
        ViewGroup days = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.hlv_days)).getChildAt(0);
        days.getChildAt(1).performClick();
        // Ready once row 0 is a programme not shown yet, which shows tomorrow's list has replaced
        // today's.
        waitFor(() -> firstNotShown(schedule) == 0);
        return schedule;
    }

    /** Taps the programme's row and answers the reminder dialog with OK; returns the dialog's text. */
    static String tapAndConfirm(ListView schedule, int row) {
        // The confirm dialog is read straight after the tap, without idling, so it has to appear
        // within the click itself.
        schedule.performItemClick(schedule.getAdapter().getView(row, null, schedule), row, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.common_confirm_dlg_content)).getText().toString();
        dialog.findViewById(R.id.more_logout_dialog_ok).performClick();
        return text;
    }

    /** My bookings' live reminders, once the page has them (or 5 s). */
    static RecyclerView myBookings(MainActivity activity, int count) {
        // Posting a FragmentTarget on the default EventBus asks the page's subscriber to show
        // BookingFragment.
        FragmentTarget target = new FragmentTarget();
        target.setToFragment(new BookingFragment());
        EventBus.getDefault().post(target);
        // Waits until the reminders list has exactly count items, since it is filled by an
        // asynchronous answer.
        waitFor(() -> activity.findViewById(R.id.rv_tv_reminders) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_tv_reminders)).getAdapter().getItemCount() == count);
        return (RecyclerView) activity.findViewById(R.id.rv_tv_reminders);
    }

    @Test
    public void aReminderSetOnTheScheduleIsListedInMyBookings() {
        MainActivity activity = openTvTab();
        ListView schedule = tomorrow(activity);
        // tomorrow has already waited for this row to be 0.
        int row = firstNotShown(schedule);
        PrevueBean next = (PrevueBean) schedule.getAdapter().getItem(row);
        tapAndConfirm(schedule, row);
        waitFor(() -> reminded(schedule, row));

        RecyclerView reminders = myBookings(activity, 1);
        assertEquals(1, reminders.getAdapter().getItemCount());
        // Measure and layout make the RecyclerView create its child views; without them
        // getChildAt(0) returns null.
        reminders.measure(0, 0);
        reminders.layout(0, 0, 320, 400);
        TextView name = (TextView) reminders.getChildAt(0).findViewById(R.id.list_item_tv_programname);
        assertTrue(name.getText().toString().contains(next.getPrevuename()));
    }

    @Test
    public void aRemindedProgrammeTappedAgainHasItsReminderCancelled() {
        MainActivity activity = openTvTab();
        ListView schedule = tomorrow(activity);
        // Tomorrow's last programme (the server keeps the first one's reminder of the test before).
        int row = schedule.getCount() - 1;
        // The first tap offers to add a reminder; once the icon shows it, the second tap offers to
        // delete it.
        assertEquals(activity.getString(R.string.reminder_live_dialog_message_add), tapAndConfirm(schedule, row));
        waitFor(() -> reminded(schedule, row));
        assertTrue(reminded(schedule, row));
        assertEquals(activity.getString(R.string.reminder_live_dialog_message_delete), tapAndConfirm(schedule, row));
        waitFor(() -> !reminded(schedule, row));
        // After deletion the bookings page lists no live reminder.
        assertEquals(0, myBookings(activity, 0).getAdapter().getItemCount());
    }

    /** Whether the row's icon shows the programme as reminded (the list the EPG sent back). */
    static boolean reminded(ListView schedule, int row) {
        // A fresh row view reflects the adapter's current data; the icon is matched by the
        // resource id its shadow recorded.
        ImageView icon = (ImageView) schedule.getAdapter().getView(row, null, schedule).findViewById(R.id.img_play);
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.reminder_press;
    }
}
