/*
 * Shows a VideoShareDialog over a bare Robolectric activity, taps one share entry and reads the
 * intent it started from the activity's shadow. It checks the send action, the target package,
 * that the text is the message and link joined by one space, and that the dialog dismissed itself.
 */
package com.talletia.iptvclient.android.mobile.share.helper.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class VideoShareDialogTest {

    @Test
    public void sharingWithAWechatFriendHandsTheMessageAndLinkToWechat() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Only what the share text needs is filled; the nulls are left empty and the bitmap is a
        // blank 10 by 10 image.
        VideoShareDialog dialog = new VideoShareDialog(activity, "IPTV", "http://share.example/p?pcode=P001", null,
                "好看的电影", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), null);
        dialog.show(activity.getWindow().getDecorView());

        dialog.getContentView().findViewById(R.id.ll_wechat_session_share_app).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm", share.getPackage());
        assertEquals("好看的电影 http://share.example/p?pcode=P001", share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }
}
