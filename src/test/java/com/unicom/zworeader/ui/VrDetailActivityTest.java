/*
 * Drives VrDetailActivity against local stub servers: the IPTV one is held by a class rule, and
 * the reader one is started before each test. The tests cover a deep link showing details and
 * starting playback, the orientation button toggling the fullscreen window flag, a link made by a
 * VOD web page signing the user in through its Phone parameter, and more than three comments
 * revealing the "more" link to VrValuateActivity. Responses arrive asynchronously, so waitFor
 * polls conditions while idling the main looper. The VOD test owns a VodScreens host and closes it
 * in finally.
 */
package com.unicom.zworeader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talletia.iptvclient.android.mobile.vod.VodScreens;
import com.talletia.iptvclient.android.mobile.vod.fragment.VideoFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.VideoWebViewFragment;


import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.iptv.IptvServerRule;
import stubs.reader.ReaderServer;
import unnamed.LoginApiHolder;
import unnamed.SdkInitializer;

@RunWith(RobolectricTestRunner.class)
public class VrDetailActivityTest {

    /**
     * As a JUnit ClassRule it wraps the whole class, so every test shares one IPTV stub.
     */
    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    @Before
    public void startSdkAndServer() throws Exception {
        // Started before every test, so each one finds the reader stub running.
        ReaderServer.start();
    }

    /**
     * Polls at most 500 times, idling the main looper and sleeping 20 ms each round, so about 10 s
     * (500 × 20 ms) before the final assertion fails.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void linkShowsTheDetailAndPlaysTheBestDefinition() throws Exception {
        // Content index 101 is used throughout, and its name is expected to be "VR 长城".
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wovideovr://com.unicom.zworeader.video/?cntidx=101"));
        VrDetailActivity activity = Robolectric.buildActivity(VrDetailActivity.class, link).setup().get();

        TextView name = activity.findViewById(R.id.vrName);
        CheckBox play = activity.findViewById(R.id.palyer_play);
        // The detail fields below are read without their own wait, so the test waits until the
        // play box turns checked.
        waitFor(() -> play.isChecked());
        assertEquals("VR 长城", name.getText().toString());
        assertEquals("1280次播放", ((TextView) activity.findViewById(R.id.playTimes)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.detailBottom)).getText().toString().contains("长城影业"));
        assertEquals("高清", ((TextView) activity.findViewById(R.id.tv_definition)).getText().toString());
    }

    @Test
    public void fullScreenHidesTheStatusBarAndPortraitShowsItAgain() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wovideovr://com.unicom.zworeader.video/?cntidx=101"));
        VrDetailActivity activity = Robolectric.buildActivity(VrDetailActivity.class, link).setup().get();
        View turn = activity.findViewById(R.id.iv_switch_orientation);
        turn.performClick();
        // The first click sets FLAG_FULLSCREEN in the window attributes, and the second clears it,
        // leaving the masked value at 0.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        turn.performClick();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void theVodWebPagesLinkWithAPhoneOpensTheDetailSignedIn() throws Exception {
        // Setting the current id to "0" lets the final inequality show that the link's Phone
        // parameter changed the signed-in user.
        SdkInitializer.getInstance().setCurrentId("0");
        VodScreens screens = new VodScreens();
        try {
            VideoFragment tab = new VideoFragment();
            tab.setArguments(new Bundle());
            ViewPager pager = screens.open(tab).getView().findViewById(R.id.video_view_vpager);
            // Waits until the pager has an adapter, at least one page, and a created view for page
            // 0, because the WebView is looked up through that view.
            VodScreens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
                    && ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView() != null);
            // the 5G column's web page, first of the tab, follows the link its page makes
            VideoWebViewFragment page = (VideoWebViewFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
            WebView web = page.getView().findViewById(R.id.webview);
            assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "wotv://vrDetailAcion?cntidx=101&Phone=13800000001"));

            Intent link = shadowOf(screens.activity).getNextStartedActivity();
            // The intent is resolved through the package manager rather than read by component, so
            // the manifest must map it to VrDetailActivity.
            assertEquals(VrDetailActivity.class.getName(),
                    screens.activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);
            VrDetailActivity activity = Robolectric.buildActivity(VrDetailActivity.class, link).setup().get();
            TextView name = activity.findViewById(R.id.vrName);
            // Waits for both the loaded name and the comment fragment before checking the current
            // id.
            waitFor(() -> "VR 长城".equals(name.getText().toString())
                    && activity.getSupportFragmentManager().findFragmentById(R.id.commentList) != null);
            assertNotEquals("0", SdkInitializer.getInstance().getCurrentId());
        } finally {
            screens.close();
        }
    }

    @Test
    public void moreThanThreeCommentsLeadToTheCommentsScreen() throws Exception {
        // Signs in by phone and makes that user current, so the comments posted below carry this
        // account's masked phone.
        SdkInitializer.getInstance().setCurrentId(new LoginApiHolder().autoLogin("13800000004").blockingFirst()
                .getResult().getAccountinfo().getUserid());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wovideovr://com.unicom.zworeader.video/?cntidx=101"));
        VrDetailActivity activity = Robolectric.buildActivity(VrDetailActivity.class, link).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.commentList) != null);
        VrVideoEvaluateFragment comments =
                (VrVideoEvaluateFragment) activity.getSupportFragmentManager().findFragmentById(R.id.commentList);
        // Four comments are inserted through the fragment's own request service, each awaited with
        // blockingFirst before the next.
        for (int i = 1; i <= 4; i++) {
            comments.requestService.insertVodItComment(101, "评论" + i).blockingFirst();
        }

        // A second activity for the same link loads the detail again, now with four comments
        // present.
        VrDetailActivity again = Robolectric.buildActivity(VrDetailActivity.class, link).setup().get();
        TextView more = again.findViewById(R.id.book_detail_comment_more_tv);
        waitFor(() -> more.getVisibility() == View.VISIBLE);
        TextView count = again.findViewById(R.id.book_detail_comment_count_tv);
        assertTrue(count.getText().toString().matches("评论\\(\\d+\\)"));
        RecyclerView list = again.findViewById(R.id.video_fragment_detail_recycler_evalute);
        // Only three comments appear on the detail page even though four were posted, which is
        // what makes the "more" link visible.
        assertEquals(3, list.getAdapter().getItemCount());
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        // The newest comment, "评论4", is first in the list.
        assertEquals("评论4", ((TextView) newest.findViewById(R.id.item_evalute_text_content)).getText().toString());
        // The author name shows the phone masked: first three digits, four asterisks, last four
        // (13800000004 becomes 138****0004).
        assertEquals("138****0004", ((TextView) newest.findViewById(R.id.item_evalute_text_name)).getText().toString());

        more.performClick();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(VrValuateActivity.class.getName(), next.getComponent().getClassName());
        // The comments screen receives the content index as the string "101" under
        // "video_arg_cntdix".
        assertEquals("101", next.getStringExtra("video_arg_cntdix"));
    }
}
