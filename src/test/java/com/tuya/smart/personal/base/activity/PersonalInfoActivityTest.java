/*
 * Tests the personal info screen reached from the profiles tab of the home. @Before signs in,
 * routes to the home, taps the personal-info entry and opens the started PersonalInfoActivity
 * through SmartHomeTestSupport.next. @After closes everything that helper opened so its listeners
 * stop before the next test. The row, subTitle and tap helpers find menu rows by their MenuBean
 * title, and renameTo drives the nickname dialog.
 */
package com.tuya.smart.personal.base.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.SmartHomeTestSupport;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {
    private PersonalInfoActivity info;
    private ListView list;

    @Before
    public void openPersonalInfo() {
        SmartHomeTestSupport.signIn("13800000002");
        FamilyHomeActivity home = SmartHomeTestSupport.openHome("profiles");
        home.findViewById(R.id.ll_personal_info).performClick();
        info = SmartHomeTestSupport.next(home, PersonalInfoActivity.class);
        list = info.findViewById(R.id.lv_personal_info);
    }

    /**
     * Rows are located by title, so the tests keep working if the menu is reordered; an unknown
     * title throws AssertionError.
     */
    private int row(String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((MenuBean) list.getAdapter().getItem(i)).getTitle())) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private CharSequence subTitle(String title) {
        return ((MenuBean) list.getAdapter().getItem(row(title))).getSubTitle();
    }

    private void tap(String title) {
        // Passes a null view and uses the row index as both position and id; row(title) is
        // evaluated twice, which gives the same index since the list does not change in between.
        list.performItemClick(null, row(title), row(title));
    }

    /**
     * Depth-first search through the view tree returning the first EditText found, or null when
     * there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void renameTo(String name) {
        tap("昵称");
        // Tapping the nickname row opens an AlertDialog, and ShadowDialog returns the most
        // recently shown one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted after the positive button run before the user and the row subtitle
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeTheHome() {
        SmartHomeTestSupport.close();
    }

    @Test
    public void renamingShowsTheNewNicknameAndAnEmptyOneIsRefused() {
        renameTo("Alice");
        assertEquals("Alice", TuyaHomeSdk.getUserInstance().getUser().getNickName());
        assertEquals("Alice", subTitle("昵称"));

        // An empty name is refused with the "empty nickname" toast, and the subtitle keeps the
        // previous value "Alice".
        renameTo("");
        assertEquals("empty nickname", ShadowToast.getTextOfLatestToast());
        assertEquals("Alice", subTitle("昵称"));
    }

    @Test
    public void theChosenTimeZoneIsShown() {
        // Before any zone is chosen the row shows its placeholder subtitle.
        assertEquals("未设置", subTitle("时区"));
        tap("时区");
        ChooseTimeZoneActivity chooser = SmartHomeTestSupport.next(info, ChooseTimeZoneActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView zones = chooser.findViewById(R.id.lv_time_zone);
        for (int i = 0; i < zones.getAdapter().getCount(); i++) {
            // Each entry is a string ending in a zone id; every entry ending in Asia/Shanghai is
            // clicked.
            if (((String) zones.getAdapter().getItem(i)).endsWith("Asia/Shanghai")) {
                zones.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Robolectric does not deliver results between activities by itself, so the recorded
        // request is fed back to info with RESULT_OK and null data; the subtitle therefore cannot
        // come from result data.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asia/Shanghai", subTitle("时区"));
    }
}
