/*
 * Checks the parental-control page's level change, its password change and its refusal of a wrong
 * old password. Each test checks the toast shown and what UserPreference holds afterwards. Before
 * each test iptv002 signs in, a MineScreens opens the page in its MainActivity, and setup waits
 * until the saved password is no longer the sign-in one. changePassword and toastAfter are the
 * steps the tests share.
 */
package com.talletia.iptvclient.android.mobile.childlock.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talletia.iptvclient.android.mobile.MineScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;
import unnamed.UserPreference;

@RunWith(RobolectricTestRunner.class)
public class ParentalControlFragmentTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private MineScreens screens;

    /**
     * The fragment's root view, which holds every field and button the tests click.
     */
    private View page;

    @Before
    public void openParentalControl() {
        MineScreens.signIn("iptv002", "654321");
        screens = new MineScreens();
        page = screens.open(new ParentalControlFragment()).getView();
        // the sign-in's password gives way to the parental one the page asks for
        MineScreens.waitFor(() -> !"654321".equals(new UserPreference(screens.activity).getPassword()));
    }

    @After
    public void close() {
        screens.close();
    }

    /**
     * Opens the third item and its edit mode, then types the old password once and the new one
     * twice, as new and as confirmation, before confirming.
     */
    private void changePassword(String old, String next) {
        MineScreens.click(page, R.id.lock_third_item);
        MineScreens.click(page, R.id.lock_nomal_btn_edit);
        ((EditText) page.findViewById(R.id.lock_changepwd_item1_input)).setText(old);
        ((EditText) page.findViewById(R.id.lock_changepwd_item2_input)).setText(next);
        ((EditText) page.findViewById(R.id.lock_changepwd_item3_input)).setText(next);
        MineScreens.click(page, R.id.lock_confrim_ok);
    }

    /**
     * Waits for a toast whose text differs from before; with null any toast counts. If none comes
     * in time, the latest text, perhaps null, is returned for the assert to fail on.
     */
    private String toastAfter(String before) {
        MineScreens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(before));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theLevelIsChangedAtTheServer() {
        MineScreens.click(page, R.id.lock_second_item);
        MineScreens.click(page, R.id.lock_nomal_btn_edit);
        ListView levels = (ListView) page.findViewById(R.id.level_list);
        // Clicks position 2 with id 2 and no view, so the saved level should become 2.
        levels.performItemClick(null, 2, 2);
        MineScreens.click(page, R.id.lock_confrim_ok);

        assertEquals(screens.activity.getString(R.string.change_limit_level_success), toastAfter(null));
        assertEquals(2, new UserPreference(screens.activity).getLimitLevel());
    }

    @Test
    public void thePasswordIsChangedAtTheServer() {
        // The test expects 0000 as the current parental password here.
        changePassword("0000", "1234");

        assertEquals(screens.activity.getString(R.string.modify_password_success), toastAfter(null));
        assertEquals("1234", new UserPreference(screens.activity).getPassword());
    }

    @Test
    public void aWrongOldPasswordIsRefused() {
        // The password is read before the attempt, so the last assert shows that the refusal left
        // it unchanged.
        String password = new UserPreference(screens.activity).getPassword();
        changePassword("9999", "5678");
        // Only the main looper runs here, not waitFor, so the refusal toast has to come without
        // waiting on a request.
        MineScreens.idle();

        assertEquals(screens.activity.getString(R.string.limitpwd_is_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(password, new UserPreference(screens.activity).getPassword());
    }
}
