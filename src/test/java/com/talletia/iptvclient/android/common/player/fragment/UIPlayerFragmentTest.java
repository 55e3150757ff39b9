/*
 * Drives the player fragment of the main activity's TV tab under Robolectric, against a local IPTV
 * server shared by the whole class, and checks which stream address the player ends on. Each test
 * opens the tab and waits in playFirstChannel until the player has a path and a surface. It then
 * works the controls through clicks, checked changes, touch slides, direct listener calls and
 * EventBus posts, asserting on the player's fields and views. closeTvTab runs after every test, so
 * the next test starts from a freshly opened tab.
 */
package com.talletia.iptvclient.android.common.player.fragment;

import static com.talletia.iptvclient.android.mobile.tv.fragment.TvMainFragmentTest.close;
import static com.talletia.iptvclient.android.mobile.tv.fragment.TvMainFragmentTest.openTvTab;
import static com.talletia.iptvclient.android.mobile.tv.fragment.TvMainFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.androidsdk.cast.DlnaNativeSDK;
import com.talletia.iptvclient.android.mobile.dlna.helper.IPTVDLNAMgr;
import com.talletia.iptvclient.android.common.javabean.models.PrevueBean;
import com.talletia.iptvclient.android.mobile.MainActivity;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RobolectricTestRunner;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;
import unnamed.PrevueHolder;

@RunWith(RobolectricTestRunner.class)
public class UIPlayerFragmentTest {

    /**
     * A class rule, so one server serves every test in the class rather than being started per
     * test.
     */
    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    @After
    public void closeTvTab() {
        close();
    }

    /**
     * Depth-first search in child order that returns the first view of the type, the root itself
     * included, or null when none is found.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The TV tab plays its first channel in the player; the display then gives it a surface. */
    public static UIPlayerFragment playFirstChannel(MainActivity activity) {
        // Waits for both the fragment, found by its tag, and a non-null path; reading either one
        // earlier could give null.
        waitFor(() -> player(activity) != null && player(activity).mPath != null);
        UIPlayerFragment player = player(activity);
        TextureView view = find(player.mRlayoutPlayerContainer, TextureView.class);
        // The test creates the surface and calls the view's listener itself, so the player
        // receives onSurfaceTextureAvailable with a 640 by 360 size.
        SurfaceTexture surface = new SurfaceTexture(false);
        view.setSurfaceTexture(surface);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 640, 360);
        return player;
    }

    static UIPlayerFragment player(MainActivity activity) {
        return (UIPlayerFragment) activity.getSupportFragmentManager().findFragmentByTag("UIPlayerFragment");
    }

    /**
     * Sends down, two moves and up at one x, 50 ms apart, so the gesture spans 150 ms. Sliding
     * from 300 to 100, the middle move lands at y 200.
     */
    static void slide(View view, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void liveTvPlaysInThePlayerWithItsControls() {
        MainActivity activity = openTvTab();
        UIPlayerFragment player = playFirstChannel(activity);
        View root = player.getView();
        // The first channel is CH01, and the player starts on its _1 address.
        assertTrue(player.mPath.endsWith("/media/live/CH01_1.m3u8"));
        // The player SDK's licence check refuses: the player's own error hint shows.
        waitFor(() -> root.findViewById(R.id.llayout_error_hint).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.llayout_error_hint).getVisibility());

        root.findViewById(R.id.btn_fullscreen).performClick();
        assertTrue(activity.getFullState());
        ((CheckBox) root.findViewById(R.id.sensor_lock_full_screen)).setChecked(true);
        assertTrue(player.mbLocked);
        ((CheckBox) root.findViewById(R.id.sensor_lock_full_screen)).setChecked(false);

        // Sliding up on the right half raises the volume, on the left half the brightness.
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 0, so the assertion shows that one 200-pixel upward slide takes it all
        // the way to the maximum.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        View surface = root.findViewById(R.id.rlayout_player);
        slide(surface, surface.getWidth() * 0.75f, 300, 100);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        slide(surface, surface.getWidth() * 0.25f, 300, 100);
        // Brightness must reach 1, the full value of a window's screenBrightness, within 0.01.
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.01f);

        // The channel list of the full screen plays another channel.
        root.findViewById(R.id.img_full_screen_channel).performClick();
        ListView channels = (ListView) root.findViewById(R.id.channel_list);
        assertEquals(View.VISIBLE, channels.getVisibility());
        // Finds CH02's row in the player's child channel list; if CH02 were absent, get would
        // throw IndexOutOfBoundsException.
        int row = 0;
        while (!"CH02".equals(player.mChildChannelList.get(row).getChannelcode())) {
            row++;
        }
        // The row view comes from the adapter, so the click carries a real view, with the row
        // index as both position and id.
        channels.performItemClick(channels.getAdapter().getView(row, null, channels), row, row);
        waitFor(() -> player.mPath.endsWith("/media/live/CH02_1.m3u8"));
        assertTrue(player.mPath.endsWith("/media/live/CH02_1.m3u8"));

        root.findViewById(R.id.btn_zoom_out).performClick();
        assertFalse(activity.getFullState());

        // The definition button offers SD and HD; HD plays the HD address.
        root.findViewById(R.id.btn_small_screen_video).performClick();
        // The definition choices sit in a popup whose content view is the list; index 1 picks the
        // second of the two.
        ListView definitions = (ListView) player.mVideoWindow.getContentView();
        assertEquals(2, definitions.getCount());
        definitions.performItemClick(null, 1, 1);
        assertTrue(player.mPath.endsWith("/media/live/CH02_4.m3u8"));
    }

    @Test
    public void liveTvShiftsBackAndAPastProgrammePlaysAsCatchUp() {
        MainActivity activity = openTvTab();
        UIPlayerFragment player = playFirstChannel(activity);
        View root = player.getView();

        // The progress bar of a live channel is its time-shift window: going back ten minutes.
        SeekBar bar = (SeekBar) root.findViewById(R.id.bar_small_screen_play_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Setting the bar 600 below its maximum goes ten minutes back, so the bar counts seconds.
        bar.setProgress(bar.getMax() - 600);
        // setProgress does not end a touch, so the stop-tracking callback is called directly to
        // make the player seek into the time-shift window.
        player.mSeekbarPlayProgressListener.onStopTrackingTouch(bar);
        assertTrue(player.mIsTimeShifing);
        // The resume button brings the player back to live and clears the time-shift flag.
        root.findViewById(R.id.btn_small_screen_tvresume).performClick();
        assertFalse(player.mIsTimeShifing);

        // A programme that has ended, picked on another page (the home page's catch-up rows).
        activity.findViewById(R.id.txt_live_tab_schedule).performClick();
        waitFor(() -> activity.findViewById(R.id.list) != null
                && ((ListView) activity.findViewById(R.id.list)).getCount() > 0);
        ListView schedule = (ListView) activity.findViewById(R.id.list);
        PrevueBean past = null;
        // Takes the first schedule row whose status is "1". If no row has it, past stays null and
        // the lines that read it throw.
        for (int i = 0; i < schedule.getCount() && past == null; i++) {
            PrevueBean p = (PrevueBean) schedule.getAdapter().getItem(i);
            if ("1".equals(p.getStatus())) {
                past = p;
            }
        }
        // The pick reaches the player only as a PrevueHolder posted on the default EventBus; no
        // view on this page is clicked for it.
        EventBus.getDefault().post(new PrevueHolder(past));
        // The catch-up address is built from the prevue code: a programme with prevue code X plays
        // a path ending in /media/tvod/X.m3u8.
        String url = "/media/tvod/" + past.getPrevuecode() + ".m3u8";
        waitFor(() -> player.mPath.endsWith(url));
        assertTrue(player.mPath.endsWith(url));
        assertEquals("4", player.mstrContentType);
    }

    @Test
    public void thePlayingChannelIsPushedToTheSetTopBoxPicked() {
        // Unplugging every box and clearing the chosen device means no box is picked when the push
        // runs, and only the box plugged in below can be offered.
        DlnaNativeSDK.unplugAll();
        IPTVDLNAMgr.getInstance().selectDevice(null);
        DlnaNativeSDK.Box box = DlnaNativeSDK.plugIn("uuid:stb-1", "客厅机顶盒", "00:11:22:33:44:55");
        MainActivity activity = openTvTab();
        UIPlayerFragment player = playFirstChannel(activity);
        View root = player.getView();

        // No box is picked yet: the push asks for one from the boxes on the network (the cast
        // SDKs' stand-ins find no receivers).
        root.findViewById(R.id.btn_small_screen_play_push).performClick();
        // Waits until the latest dialog holds the box list and that list has rows, since the list
        // may fill after the dialog appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.listvew_player_stb) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listvew_player_stb)).getCount() > 0);
        ListView boxes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listvew_player_stb);
        assertEquals(1, boxes.getCount());
        boxes.performItemClick(boxes.getAdapter().getView(0, null, boxes), 0, 0);

        // The box received the address the player was showing, CH01's _1 stream.
        assertTrue(box.uri.endsWith("/media/live/CH01_1.m3u8"));
        // The page of the programme playing on the box takes the player's place.
        assertTrue(root.findViewById(R.id.btn_remote_controller).isShown());
    }
}
