/*
 * Signs a user in, opens the change-password activity, and fills its three fields through type,
 * which also presses OK. One test goes through to the server and then signs in with the new
 * password; the other checks that bad input is refused with a message on the matching result line
 * and that the page stays open.
 */
package com.talletia.iptvclient.android.mobile.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.iptvclient.android.mobile.MineScreens;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;
import unnamed.LoginState;
import unnamed.StateConstants;

@RunWith(RobolectricTestRunner.class)
public class UserChangePasswordActivityTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private UserChangePasswordActivity page;

    private void open(String user, String password) {
        // The user is signed in before the activity is built, so the page opens for that account.
        MineScreens.signIn(user, password);
        page = Robolectric.buildActivity(UserChangePasswordActivity.class).setup().get();
    }

    private void type(String old, String newPassword, String confirm) {
        ((EditText) page.findViewById(R.id.edt_old_password)).setText(old);
        ((EditText) page.findViewById(R.id.edt_new_password)).setText(newPassword);
        ((EditText) page.findViewById(R.id.edt_confirm_new_password)).setText(confirm);
        page.findViewById(R.id.btnOk).performClick();
    }

    private String shown(int line) {
        TextView result = (TextView) page.findViewById(line);
        // Returns the text only while the line is visible, and null when it is hidden, so a hidden
        // old message is not counted.
        return result.getVisibility() == View.VISIBLE ? result.getText().toString() : null;
    }

    @Test
    public void thePasswordIsChangedAtTheServer() {
        open("iptv002", "654321");
        type("654321", "abc_123", "abc_123");
        // On success the page finishes itself; the wait ends there and the toast is read after.
        MineScreens.waitFor(page::isFinishing);
        assertEquals(page.getString(R.string.password_berhasil_diganti), ShadowToast.getTextOfLatestToast());

        // Resetting to stateZero makes the next signIn a real login with the new password.
        LoginState.getInstance().setLoginState(StateConstants.stateZero);
        MineScreens.signIn("iptv002", "abc_123");
        assertTrue(LoginState.isLoggedIn());
    }

    @Test
    public void wrongOrUnfitPasswordsAreRefusedBeforeTheServer() {
        open("iptv001", "123456");
        // The old password does not match the signed-in one.
        type("111111", "abc_123", "abc_123");
        assertEquals(page.getString(R.string.password_error), shown(R.id.txt_password_confirm_result));

        // A new password equal to the old one is refused.
        type("123456", "123456", "123456");
        assertEquals(page.getString(R.string.password_no_change), shown(R.id.txt_check_newpassword_result));

        // The confirmation differs from the new password by one character.
        type("123456", "abc_123", "abc_124");
        assertEquals(page.getString(R.string.password_unmatch), shown(R.id.txt_check_confirm_newpassword_result));

        // Differs from the accepted abc_123 only by the hyphen, which is refused.
        type("123456", "abc-123", "abc-123");
        assertEquals(page.getString(R.string.password_invalid), shown(R.id.txt_check_newpassword_result));
        // None of the refusals closes the page.
        assertFalse(page.isFinishing());
    }
}
