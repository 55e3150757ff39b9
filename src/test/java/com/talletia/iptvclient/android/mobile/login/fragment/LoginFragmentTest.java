/*
 * Robolectric tests of the login page against the IPTV server that IptvServerRule runs for the
 * whole class. Before each test, the shared LoginState is reset, and a SupportActivity shows an
 * empty root fragment with the LoginFragment started on top. signIn fills both fields and taps
 * login, then waitFor drains the main looper until the answer is shown. A correct sign-in must
 * leave the page and log in. A wrong password or an unknown account must show the password error
 * and stay logged out.
 */
package com.talletia.iptvclient.android.mobile.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportActivity;
import com.talletia.fragmentlib.SupportFragment;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;
import unnamed.LoginState;
import unnamed.StateConstants;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /**
     * As a class rule, one server serves every test in this class.
     */
    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private SupportActivity activity;

    private LoginFragment login;

    @Before
    public void openLoginPage() {
        // LoginState is a singleton, so without this reset a sign-in from an earlier test would
        // still count as logged in.
        LoginState.getInstance().setLoginState(StateConstants.stateZero);
        ActivityController<SupportActivity> controller = Robolectric.buildActivity(SupportActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
        // The empty root fragment sits under the login page, so after the page closes something
        // other than LoginFragment is on top.
        activity.loadRootFragment(android.R.id.content, new SupportFragment());
        login = new LoginFragment();
        activity.start(login);
    }

    private void signIn(String account, String password) {
        ((EditText) login.getView().findViewById(R.id.edt_login_account)).setText(account);
        ((EditText) login.getView().findViewById(R.id.edt_login_password)).setText(password);
        login.getView().findViewById(R.id.btn_login).performClick();
    }

    /**
     * Polls up to 500 rounds with a 10 ms sleep each, about 5 seconds at most, running main-looper
     * work each round so answers posted from other threads are handled. It returns quietly on
     * timeout, and the caller's assertions report the failure.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void signInAtTheServerClosesThePage() throws InterruptedException {
        signIn("iptv001", "123456");
        waitFor(() -> LoginState.isLoggedIn());

        assertTrue(LoginState.isLoggedIn());
        assertFalse(activity.getTopFragment() instanceof LoginFragment);
    }

    @Test
    public void aWrongPasswordIsAnsweredOnThePage() throws InterruptedException {
        TextView tips = (TextView) login.getView().findViewById(R.id.txt_login_tips);
        signIn("iptv001", "wrong");
        // The wait ends on any text in the tips field, so the exact message is checked by the
        // assertion rather than by the wait.
        waitFor(() -> tips.getText().length() > 0);

        assertEquals(activity.getString(R.string.password_error), tips.getText().toString());
        assertFalse(LoginState.isLoggedIn());
    }

    @Test
    public void anUnknownAccountIsAnsweredOnThePage() throws InterruptedException {
        TextView tips = (TextView) login.getView().findViewById(R.id.txt_login_tips);
        signIn("iptv009", "123456");
        waitFor(() -> tips.getText().length() > 0);

        // An unknown account gets the same password_error text as a wrong password.
        assertEquals(activity.getString(R.string.password_error), tips.getText().toString());
        assertFalse(LoginState.isLoggedIn());
    }
}
