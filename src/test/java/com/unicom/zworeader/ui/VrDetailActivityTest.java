package com.unicom.zworeader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;


import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.reader.ReaderServer;
import unnamed.LoginApiHolder;
import unnamed.SdkInitializer;

@RunWith(RobolectricTestRunner.class)
public class VrDetailActivityTest {

    @Before
    public void startSdkAndServer() throws Exception {
        ReaderServer.start();
        // the app's video settings point the comment API at the replacement
        RuntimeEnvironment.getApplication().getSharedPreferences("wovideo", Context.MODE_PRIVATE).edit()
                .putString("video_api_host", "api.reader-service.example").commit();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void linkShowsTheDetailAndPlaysTheBestDefinition() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wovideovr://com.unicom.zworeader.video/?cntidx=101"));
        VrDetailActivity activity = Robolectric.buildActivity(VrDetailActivity.class, link).setup().get();

        TextView name = activity.findViewById(R.id.vrName);
        CheckBox play = activity.findViewById(R.id.palyer_play);
        waitFor(() -> play.isChecked());
        assertEquals("VR 长城", name.getText().toString());
        assertEquals("1280次播放", ((TextView) activity.findViewById(R.id.playTimes)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.detailBottom)).getText().toString().contains("长城影业"));
        assertEquals("高清", ((TextView) activity.findViewById(R.id.tv_definition)).getText().toString());
    }

    @Test
    public void linkWithAPhoneSignsInBeforeTheComments() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("wovideovr://com.unicom.zworeader.video/?cntidx=102&phone=13800000001"));
        VrDetailActivity activity = Robolectric.buildActivity(VrDetailActivity.class, link).setup().get();

        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.commentList) != null);
        assertNotEquals("0", SdkInitializer.getInstance().getCurrentId());
    }

    @Test
    public void moreThanThreeCommentsLeadToTheCommentsScreen() throws Exception {
        SdkInitializer.getInstance().setCurrentId(new LoginApiHolder().autoLogin("13800000004").blockingFirst()
                .getResult().getAccountinfo().getUserid());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wovideovr://com.unicom.zworeader.video/?cntidx=101"));
        VrDetailActivity activity = Robolectric.buildActivity(VrDetailActivity.class, link).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.commentList) != null);
        VrVideoEvaluateFragment comments =
                (VrVideoEvaluateFragment) activity.getSupportFragmentManager().findFragmentById(R.id.commentList);
        for (int i = 1; i <= 4; i++) {
            comments.requestService.insertVodItComment(101, "评论" + i).blockingFirst();
        }

        VrDetailActivity again = Robolectric.buildActivity(VrDetailActivity.class, link).setup().get();
        TextView more = again.findViewById(R.id.book_detail_comment_more_tv);
        waitFor(() -> more.getVisibility() == View.VISIBLE);
        TextView count = again.findViewById(R.id.book_detail_comment_count_tv);
        assertTrue(count.getText().toString().matches("评论\\(\\d+\\)"));
        RecyclerView list = again.findViewById(R.id.video_fragment_detail_recycler_evalute);
        assertEquals(3, list.getAdapter().getItemCount());
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("评论4", ((TextView) newest.findViewById(R.id.item_evalute_text_content)).getText().toString());
        assertEquals("138****0004", ((TextView) newest.findViewById(R.id.item_evalute_text_name)).getText().toString());

        more.performClick();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(VrValuateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("video_arg_cntdix"));
    }
}
