/*
 * Checks that an IPTV login carries the same user into the smart-home SDK when the home route
 * runs, and that the route opens nothing without an IPTV user. Before each test the SDK user is
 * logged out, the IPTV login state reset to stateZero and a fresh host activity built; after each,
 * SmartHomeTestSupport.close ends the home. Routes go through UrlRouter.execute with the host, and
 * the started activity is read back from the host's shadow.
 */
package com.talletia.iptvclient.android.mobile.tuyahelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import com.talletia.iptvclient.android.mobile.MineScreens;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.hometab.SmartHomeTestSupport;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;
import unnamed.LoginState;
import unnamed.StateConstants;

@RunWith(RobolectricTestRunner.class)
public class TuyaLoginServiceTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private Activity host;

    @Before
    public void signedOut() {
        // The callbacks are empty: the logout's result is not awaited, only the state after it is
        // used.
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        // Resetting to stateZero makes isLoggedIn false until a test signs in again.
        LoginState.getInstance().setLoginState(StateConstants.stateZero);
        host = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void theIptvUserIsSignedInToTheSmartHomeOnTheWayHome() throws InterruptedException {
        LoginState.getInstance().login("iptv001", "123456");
        // The login answer arrives asynchronously, so this polls up to 500 rounds of idling the
        // main looper and sleeping 10 ms, about five seconds, and asserts after.
        for (int i = 0; i < 500 && !LoginState.isLoggedIn(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(LoginState.isLoggedIn());

        UrlRouter.execute(host, "tuyasmart://home");

        // The SDK user's uid is the IPTV account name used to sign in.
        assertEquals("iptv001", TuyaHomeSdk.getUserInstance().getUser().getUid());
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FamilyHomeActivity.class.getName(), started.getComponent().getClassName());
    }

    @After
    public void closeTheHome() {
        SmartHomeTestSupport.close();
    }

    @Test
    public void aSecondUserSeesOnlyTheirOwnHomes() {
        SmartHomeTestSupport.signIn("13800000000");
        // Creates a home under another smart-home user, so the IPTV user signed in later must not
        // be shown it.
        TuyaHomeSdk.getHomeManagerInstance().createHome("别人的家", 0, 0, "", null, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        // Calls the before method directly to log that user out, reset the login state and build a
        // new host.
        signedOut();

        MineScreens.signIn("iptv002", "654321");
        UrlRouter.execute(host, "tuyasmart://home");
        assertEquals("iptv002", TuyaHomeSdk.getUserInstance().getUser().getUid());
        FamilyHomeActivity home = SmartHomeTestSupport.next(host, FamilyHomeActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        // the home tab shows no family of the new user's, under its own title
        Toolbar toolbar = home.findViewById(R.id.toolbar_top_view);
        // The toolbar keeps the home tab's own title rather than a family's name.
        assertEquals("家庭", toolbar.getTitle().toString());
    }

    @Test
    public void withNoIptvUserTheSmartHomeStaysClosed() {
        UrlRouter.execute(host, "tuyasmart://home");

        // Without an IPTV login no SDK user is set and no activity is started.
        assertNull(TuyaHomeSdk.getUserInstance().getUser());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
