/*
 * Checks that in the TV tab's multi-screen mode each tapped channel gets a player window of its
 * own, and that closing the mode removes those windows and shows the page's single player again.
 * The tab, channel list, row lookup, wait and close steps come from TvMainFragmentTest's static
 * helpers. The windows() helper reads the channel codes of the player fragments under the
 * multi-window fragment, and the test waits on it after each tap and after the close. The After
 * method calls the shared close() so that each test starts with the tab closed.
 */
package com.talletia.iptvclient.android.common.player.multiplay.fragment;

import static com.talletia.iptvclient.android.mobile.tv.fragment.TvMainFragmentTest.channelList;
import static com.talletia.iptvclient.android.mobile.tv.fragment.TvMainFragmentTest.close;
import static com.talletia.iptvclient.android.mobile.tv.fragment.TvMainFragmentTest.openTvTab;
import static com.talletia.iptvclient.android.mobile.tv.fragment.TvMainFragmentTest.row;
import static com.talletia.iptvclient.android.mobile.tv.fragment.TvMainFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.talletia.iptvclient.android.common.player.fragment.UIPlayerFragment;
import com.talletia.iptvclient.android.mobile.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class MultiWindowPlayerFragmentTest {

    /**
     * A ClassRule, so one IptvServerRule wraps the whole class rather than each test.
     */
    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    @After
    public void closeTvTab() {
        close();
    }

    /**
     * Collects the channelcode argument of each UIPlayerFragment among the multi-window fragment's
     * children, in the child manager's order. Returns an empty list when no fragment has that
     * class-name tag or it is not added, and the final wait counts that as the windows being
     * released.
     */
    static List<String> windows(MainActivity activity) {
        List<String> codes = new ArrayList<String>();
        Fragment multi = activity.getSupportFragmentManager().findFragmentByTag(MultiWindowPlayerFragment.class.getName());
        if (multi != null && multi.isAdded()) {
            for (Fragment f : multi.getChildFragmentManager().getFragments()) {
                if (f instanceof UIPlayerFragment) {
                    codes.add(f.getArguments().getString("channelcode"));
                }
            }
        }
        return codes;
    }

    @Test
    public void channelsPickedInMultiWindowModePlayInWindowsOfTheirOwn() {
        MainActivity activity = openTvTab();
        ListView channels = channelList(activity);
        // The page's own player is fetched only once it exists, so the closing isHidden check has
        // the instance found before the mode started.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("UIPlayerFragment") != null);
        UIPlayerFragment single = (UIPlayerFragment) activity.getSupportFragmentManager().findFragmentByTag("UIPlayerFragment");

        // Multi-screen mode is switched on before the taps, so the test expects each tap to add a
        // window rather than change the single player.
        activity.findViewById(R.id.txt_live_multi_screen).performClick();
        for (String code : new String[] {"CH01", "CH02"}) {
            // A second tap within a moment is taken for a double tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            int row = row(channels, code);
            // The row's view is built fresh from the adapter, and the row index is passed as both
            // position and id.
            channels.performItemClick(channels.getAdapter().getView(row, null, channels), row, row);
            // Waiting per channel makes the second tap start only after the first window holds its
            // code.
            waitFor(() -> windows(activity).contains(code));
        }
        // windows() returns a list, so this count would also catch a channel opened twice.
        assertEquals(2, windows(activity).size());

        // Leaving multi-window play releases the windows and gives the page its player back.
        activity.findViewById(R.id.img_close).performClick();
        waitFor(() -> windows(activity).isEmpty());
        // The multi-window fragment has to be gone from the activity's manager, not just emptied
        // of windows.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(MultiWindowPlayerFragment.class.getName()));
        assertFalse(single.isHidden());
    }
}
