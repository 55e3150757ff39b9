/*
 * Opens help and feedback from tab 4 of the mine screens and checks when a message is sent. The
 * commit button starts disabled and becomes enabled once both a message and a contact are typed. A
 * contact of five digits is rejected on commit with a toast and the form stays. An eleven-digit
 * phone number is accepted and the form closes. The main looper is run after each commit so the
 * posted toast and fragment changes happen before the asserts.
 */
package com.talletia.iptvclient.android.mobile.feedback.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.iptvclient.android.mobile.MainActivity;
import com.talletia.iptvclient.android.mobile.MineScreens;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class HelpFeedBackNewFragmentTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    @Test
    public void aMessageIsSentOnlyWithAValidContact() {
        MineScreens screens = new MineScreens();
        MainActivity activity = screens.activity;
        // Tab 4 holds the entry for help and feedback.
        screens.tapTab(4);
        activity.findViewById(R.id.rl_mine_help_feedback).performClick();
        MineScreens.idle();
        HelpFeedBackNewFragment form = (HelpFeedBackNewFragment) activity.getTopFragment();
        View view = form.getView();
        View commit = view.findViewById(R.id.btn_commit);
        // Disabled while both fields are empty.
        assertFalse(commit.isEnabled());

        ((EditText) view.findViewById(R.id.msg_edittext)).setText("播放时画面卡顿");
        ((EditText) view.findViewById(R.id.phone_edit)).setText("12345");
        // Five digits enable the button, so the contact's format is checked only when committing.
        assertTrue(commit.isEnabled());
        commit.performClick();
        // Runs the queued main-thread work so that the toast and any fragment change have
        // happened.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(form, activity.getTopFragment());
        // The toast uses a custom layout, so its text is read from the textview inside its view.
        assertEquals("请输入正确的电话或邮箱号",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textview)).getText().toString());

        ((EditText) view.findViewById(R.id.phone_edit)).setText("13800000000");
        commit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With a valid contact the form leaves the top of the stack.
        assertFalse(activity.getTopFragment() instanceof HelpFeedBackNewFragment);
        screens.close();
    }
}
