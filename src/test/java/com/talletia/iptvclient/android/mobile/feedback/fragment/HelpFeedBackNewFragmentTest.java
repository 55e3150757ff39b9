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

import com.talletia.fragmentlib.SupportActivity;
import com.talletia.fragmentlib.SupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class HelpFeedBackNewFragmentTest {

    @Test
    public void aMessageIsSentOnlyWithAValidContact() {
        ActivityController<SupportActivity> controller = Robolectric.buildActivity(SupportActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        SupportActivity activity = controller.setup().get();
        activity.loadRootFragment(android.R.id.content, new SupportFragment());
        HelpFeedBackNewFragment form = new HelpFeedBackNewFragment();
        activity.start(form);
        View view = form.getView();
        View commit = view.findViewById(R.id.btn_commit);
        assertFalse(commit.isEnabled());

        ((EditText) view.findViewById(R.id.msg_edittext)).setText("播放时画面卡顿");
        ((EditText) view.findViewById(R.id.phone_edit)).setText("12345");
        assertTrue(commit.isEnabled());
        commit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(form, activity.getTopFragment());
        assertEquals("请输入正确的电话或邮箱号",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textview)).getText().toString());

        ((EditText) view.findViewById(R.id.phone_edit)).setText("13800000000");
        commit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getTopFragment() instanceof HelpFeedBackNewFragment);
    }
}
