/*
 * Exercises the profile screen and the nickname screen against the stub IPTV server started by the
 * class rule. Each test signs iptv001 in, hosts a fresh AccountPersonDetailInfoFragment through
 * MineScreens and drives its widgets with clicks. It then checks the toast, the values saved in
 * UserPreference and, for the nickname, what a later sign-in reads back. Submits that reach the
 * server are awaited with MineScreens.waitFor until a toast appears, while purely local results
 * only need MineScreens.idle. The district test walks the picker dialog's view tree to reach its
 * wheel lists.
 */
package com.talletia.iptvclient.android.mobile.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.iptvclient.android.mobile.MineScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;
import unnamed.LoginInfoHelper;
import unnamed.UserPreference;

@RunWith(RobolectricTestRunner.class)
public class AccountPersonDetailInfoFragmentTest {

    /**
     * Shared by all tests of the class, so one stub server serves every test; per-test state is
     * the signed-in user and the screens opened in openProfile.
     */
    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private MineScreens screens;

    private AccountPersonDetailInfoFragment info;

    @Before
    public void openProfile() {
        // Signing in before the screens are built lets the profile fragment load this user's data;
        // iptv001 is the account the later assertions refer to.
        MineScreens.signIn("iptv001", "123456");
        screens = new MineScreens();
        info = screens.open(new AccountPersonDetailInfoFragment());
    }

    @After
    public void close() {
        // Tears down the host opened in openProfile; every test opens its own.
        screens.close();
    }

    @Test
    public void theNicknameIsChangedAtTheServer() {
        ((EditText) info.getView().findViewById(R.id.edt_nickname)).setText("小明");
        info.getView().findViewById(R.id.btn_submit).performClick();
        // The server answers asynchronously, so the test polls until any toast is shown instead of
        // asserting right after the click.
        MineScreens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(screens.activity.getString(R.string.nickname_modify_sucess), ShadowToast.getTextOfLatestToast());
        assertEquals("小明", new UserPreference(screens.activity).getNickname());
        // Signing in again before reading the login value lets the check reach what the sign-in
        // returns, beyond the local preference checked above.
        MineScreens.signIn("iptv001", "123456");
        assertEquals("小明", LoginInfoHelper.getLoginValueStatic("NickName"));
    }

    @Test
    public void theNicknamePageKeepsTheNicknameItChanged() {
        // The standalone nickname page is opened on top of the profile and must save the same way.
        AccountChangeNicknameFragment page = screens.open(new AccountChangeNicknameFragment());
        ((EditText) page.getView().findViewById(R.id.edt_nickname)).setText("小红");
        page.getView().findViewById(R.id.btn_submit).performClick();
        MineScreens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(screens.activity.getString(R.string.nickname_modify_sucess), ShadowToast.getTextOfLatestToast());
        assertEquals("小红", new UserPreference(screens.activity).getNickname());
    }

    @Test
    public void aNicknameTheServerCannotBeReachedForIsReportedNotChanged() {
        // the user's own EPG address, where nothing listens
        UserPreference.putString(screens.activity, "customepgflag", "1");
        // Both preferences are written before the page opens, so the page uses the unreachable
        // address from its start and the submit fails.
        UserPreference.putString(screens.activity, "customepgip", "127.0.0.3");
        AccountChangeNicknameFragment page = screens.open(new AccountChangeNicknameFragment());
        ((EditText) page.getView().findViewById(R.id.edt_nickname)).setText("小刚");
        page.getView().findViewById(R.id.btn_submit).performClick();
        MineScreens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(screens.activity.getString(R.string.nickname_modify_fail), ShadowToast.getTextOfLatestToast());
        // Whatever dialog was last shown during the failed submit must be dismissed again, not
        // left over the page.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNicknameOfSignsIsRefused() {
        ((EditText) info.getView().findViewById(R.id.edt_nickname)).setText("a b!");
        info.getView().findViewById(R.id.btn_submit).performClick();
        // A nickname with a space and a sign is refused before any request, so idling the main
        // looper is enough for the toast to be posted.
        MineScreens.idle();

        assertEquals(screens.activity.getString(R.string.nickname_unmatch), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDistrictIsPickedFromTheWheels() {
        info.getView().findViewById(R.id.district_layout).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Wheels are the dialog's ListViews in view-tree order; position 2 is picked on wheel 0
        // and then on wheel 2, with wheel 1 left untouched, and that choice must give the location
        // asserted below.
        ListView provinces = findWheel(picker, 0);
        provinces.performItemClick(null, 2, 2);
        findWheel(picker, 2).performItemClick(null, 2, 2);
        // Only the positive button commits the choice; the location is then expected both in the
        // preference and in the district text.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MineScreens.idle();

        assertEquals("浙江省 杭州市 西湖区", new UserPreference(screens.activity).getLocation());
        assertEquals("浙江省 杭州市 西湖区", ((TextView) info.getView().findViewById(R.id.setting_district)).getText().toString());
    }

    /**
     * Collects every ListView under the dialog's decor view, depth-first in child order, and
     * returns the n-th; get throws IndexOutOfBoundsException if fewer than n + 1 were found.
     */
    private static ListView findWheel(AlertDialog dialog, int n) {
        java.util.List<ListView> found = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found);
        return found.get(n);
    }

    /**
     * A ListView is added and not descended into; any other ViewGroup is searched child by child,
     * so the list order follows the layout order.
     */
    private static void collect(android.view.View view, java.util.List<ListView> found) {
        if (view instanceof ListView) {
            found.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
