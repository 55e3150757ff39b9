/*
 * Tests the sign-in page, SignDetailFragmnet. Before each test it signs in and opens the page with
 * a user name, a label, and a zero sign count and amount. signIn taps the state text and waits for
 * the coin count to change from "0". tab finds a child tab fragment by type once any exist. The
 * tests cover leaving the page early, the empty equity and phone-charge tabs, and a full run from
 * sign-in through a traffic exchange to the record list.
 */
package com.talletia.iptvclient.android.mobile.zjsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.iptvclient.android.mobile.MineScreens;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class SignDetailFragmnetTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private MineScreens screens;

    private SignDetailFragmnet sign;

    @Before
    public void openSignIn() {
        MineScreens.signIn("iptv001", "123456");
        screens = new MineScreens();
        sign = new SignDetailFragmnet();
        Bundle args = new Bundle();
        args.putString("mUserName", "iptv001");
        args.putString("mTxtSign", "签到");
        args.putString("signNum", "0");
        args.putInt("mAmount", 0);
        sign.setArguments(args);
        screens.open(sign);
    }

    @After
    public void close() {
        screens.close();
    }

    /**
     * Returns the coin count shown after one tap; it expects the count to start as "0".
     */
    private int signIn() {
        TextView state = (TextView) sign.getView().findViewById(R.id.txt_signed_detail);
        TextView coins = (TextView) sign.getView().findViewById(R.id.txt_signed_detail_num);
        state.performClick();
        MineScreens.waitFor(() -> !"0".equals(coins.getText().toString()));
        return Integer.parseInt(coins.getText().toString());
    }

    private <T extends Fragment> T tab(Class<T> type) {
        // The child tabs appear only after a delay, so the search waits until the child manager
        // holds any fragment.
        MineScreens.waitFor(() -> !sign.getChildFragmentManager().getFragments().isEmpty());
        for (Fragment f : sign.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // No child fragment of the asked type ends the test with an error naming the type.
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void leavingThePageBeforeItsTabsAreMadeKeepsTheAppRunning() {
        // Pops the page at once, before the delayed tab creation runs.
        sign.pop();
        // The tabs are made half a second after the page has entered.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(sign.isAdded());
    }

    @Test
    public void equityAndPhoneChargeShowTheirEmptyPages() {
        for (Class<? extends Fragment> type : java.util.Arrays.asList(EquityFragment.class, PhoneChargeFragment.class)) {
            View page = tab(type).getView();
            assertEquals(View.VISIBLE, page.findViewById(R.id.rl_empty).getVisibility());
        }
    }

    @Test
    public void signingInAddsTheDaysCoinsWhichBuyTrafficThenListed() {
        // The stub server grants 50 coins for the day's sign-in.
        assertEquals(50, signIn());
        assertEquals(sign.getString(R.string.have_signed_in),
                ((TextView) sign.getView().findViewById(R.id.txt_signed_detail)).getText().toString());
        // Signed in, the state takes no more taps (each would ask for the day's coins again).
        assertFalse(sign.getView().findViewById(R.id.txt_signed_detail).isEnabled());
        ListView traffic = (ListView) tab(TrafficFragment.class).getView().findViewById(R.id.list_view);
        // The traffic tab lists four offers, and row 0 is the ten-megabyte domestic one.
        MineScreens.waitFor(() -> traffic.getAdapter() != null && traffic.getAdapter().getCount() == 4);
        View tenMb = traffic.getAdapter().getView(0, null, traffic);
        assertEquals(sign.getString(R.string.ten_trillion_domestic_flows),
                ((TextView) tenMb.findViewById(R.id.txt_sign_record)).getText().toString());

        tenMb.findViewById(R.id.ll_sign_item).performClick();
        MineScreens.idle();
        ExchangeDetailsFragment exchange = (ExchangeDetailsFragment) screens.activity.getTopFragment();
        assertTrue(Shadows.shadowOf((WebView) exchange.getView().findViewById(R.id.exchange_details_webview))
                .getLastLoadedUrl().contains("coinsdetail.html?flow=1&currency=10"));
        exchange.getView().findViewById(R.id.btn_ok).performClick();

        // The exchange page is popped so the sign page is on top again before its detail link is
        // tapped.
        exchange.pop();
        MineScreens.click(sign.getView(), R.id.ll_sign_detailed);
        SignListFragmnet list = (SignListFragmnet) screens.activity.getTopFragment();
        RecyclerView records = (RecyclerView) list.getView().findViewById(R.id.recycle_view);
        // this month's label, the sign-in and the exchange
        MineScreens.waitFor(() -> records.getAdapter().getItemCount() == 3);
        assertEquals(3, records.getAdapter().getItemCount());
    }
}
