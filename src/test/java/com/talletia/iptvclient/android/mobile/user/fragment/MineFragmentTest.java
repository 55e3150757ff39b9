/*
 * Hosts a bare MineFragment through MineScreens for a signed-in iptv001 and checks the coin
 * sign-in and the smart-home entry. The smart-home tests follow the started activities with
 * SmartHomeTestSupport.next. The last test signs out on the account page and signs iptv002 in,
 * checking that the smart-home SDK's user and home follow the IPTV user. close shuts the
 * smart-home support before the screens.
 */
package com.talletia.iptvclient.android.mobile.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.talletia.iptvclient.android.mobile.MineScreens;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.hometab.SmartHomeTestSupport;
import com.tuya.smart.hometab.activity.ExpireActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private MineScreens screens;

    private MineFragment mine;

    @Before
    public void openMine() {
        MineScreens.signIn("iptv001", "123456");
        screens = new MineScreens();
        mine = screens.open(new MineFragment());
    }

    @After
    public void close() {
        SmartHomeTestSupport.close();
        screens.close();
    }

    @Test
    public void theCoinsAreShownAndSigningInAddsTheDays() {
        TextView coins = (TextView) mine.getView().findViewById(R.id.text_sign_num);
        TextView sign = (TextView) mine.getView().findViewById(R.id.txt_sign);
        // The count is 0 for iptv001 before any sign-in; the wait covers the server's asynchronous
        // answer.
        MineScreens.waitFor(() -> "0".equals(coins.getText().toString()));
        assertEquals("0", coins.getText().toString());

        mine.getView().findViewById(R.id.ll_sign_btn).performClick();
        // Polling for the exact total, not for any change, keeps the test from passing on an
        // intermediate value.
        MineScreens.waitFor(() -> "51".equals(coins.getText().toString()));

        // the first sign-in: the new user's 50 and the first day's 1
        assertEquals("51", coins.getText().toString());
        assertEquals(mine.getString(R.string.have_signed_in), sign.getText().toString());
    }

    @Test
    public void theSmartHomeEntryOpensTheSmartHomeBehindTheExpiryPage() {
        mine.getView().findViewById(R.id.rl_smart_home).performClick();
        MineScreens.idle();

        // next returns the activity started from the given one; the expiry page is started from
        // the home activity in turn, so it lies on top of the home.
        FamilyHomeActivity home = SmartHomeTestSupport.next(screens.activity, FamilyHomeActivity.class);
        ExpireActivity expired = SmartHomeTestSupport.next(home, ExpireActivity.class);
        // back on the expiry page leaves the expired home too, for the client's page the route came from
        expired.onBackPressed();
        assertTrue(home.isFinishing());
        assertFalse(screens.activity.isFinishing());
    }

    @Test
    public void theNextUserGetsTheirOwnSmartHome() {
        mine.getView().findViewById(R.id.rl_smart_home).performClick();
        MineScreens.idle();
        SmartHomeTestSupport.next(screens.activity, FamilyHomeActivity.class);
        // The smart-home user's uid must equal the signed-in IPTV account.
        assertEquals("iptv001", TuyaHomeSdk.getUserInstance().getUser().getUid());
        // A named home is created for iptv001 with empty callbacks, since only its absence for
        // iptv002 is checked later.
        TuyaHomeSdk.getHomeManagerInstance().createHome("Casa Lumen", 0, 0, "", null, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });

        // iptv001 signs out on the account page, iptv002 signs in
        MineScreens.click(mine.getView(), R.id.iv_mine_account_icon);
        MineScreens.waitFor(() -> screens.activity.getTopFragment() instanceof AccountFragment);
        AccountFragment account = (AccountFragment) screens.activity.getTopFragment();
        assertTrue(account.getView().findViewById(R.id.lagout_btn).isShown());
        MineScreens.click(account.getView(), R.id.lagout_btn);
        // The sign-out asks for confirmation; the OK row confirms it, and the account page is then
        // removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_button_ok).performClick();
        MineScreens.waitFor(() -> !account.isAdded());
        // Waiting for the start-up sign-in keeps it from overlapping iptv002's sign-in below.
        MineScreens.waitForStartSignIn();
        MineScreens.signIn("iptv002", "654321");

        mine.getView().findViewById(R.id.rl_smart_home).performClick();
        MineScreens.idle();
        FamilyHomeActivity home = SmartHomeTestSupport.next(screens.activity, FamilyHomeActivity.class);
        MineScreens.idle();
        assertEquals("iptv002", TuyaHomeSdk.getUserInstance().getUser().getUid());
        // The toolbar title must not be iptv001's home name, showing iptv002 got a home of their
        // own.
        assertNotEquals("Casa Lumen", ((Toolbar) home.findViewById(R.id.toolbar_top_view)).getTitle().toString());
    }
}
