/*
 * Drives a video's comment screen under Robolectric against the stub reader server, checking what
 * a signed-in user and a guest each see. The setup starts the server and sets the current id to
 * "0", the id the guest test returns to for its guest part. A test signs in through autoLogin,
 * makes the returned user id current, then writes comments through the fragment's requestService
 * and opens a fresh screen to read them back. Row 0 of the list is the header and row 1 the first
 * comment.
 */
package com.unicom.zworeader.ui;

import static com.unicom.zworeader.ui.VrDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;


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
public class VrValuateActivityTest {

    @Before
    public void startSdkAndServer() throws Exception {
        ReaderServer.start();
        SdkInitializer.getInstance().setCurrentId("0");
    }

    /**
     * Each call builds a new activity through its full setup, with content id "102", the same id
     * the tests pass to insertVodItComment.
     */
    private VrValuateActivity openComments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VrValuateActivity.class);
        intent.putExtra("video_arg_cntdix", "102");
        return Robolectric.buildActivity(VrValuateActivity.class, intent).setup().get();
    }

    /**
     * The list fills after the screen is up, so this waits through VrDetailActivityTest.waitFor
     * until a holder exists at the position; reading it straight away could give null.
     */
    private static View row(VrValuateActivity activity, int position) throws Exception {
        RecyclerView list = activity.findViewById(R.id.video_fragment_detail_recycler_evalute);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static VideoEvaluateFragment comments(VrValuateActivity activity) {
        return (VideoEvaluateFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Test
    public void signedInUserWritesAndLikesAComment() throws Exception {
        // the sign-in the VR link makes
        String user = new LoginApiHolder().autoLogin("13800000002").blockingFirst()
                .getResult().getAccountinfo().getUserid();
        // The id is set before the screen opens, so the screen and its requestService act as this
        // user.
        SdkInitializer.getInstance().setCurrentId(user);
        VrValuateActivity activity = openComments();
        // blockingFirst waits for the server's reply, so the comment is stored before the next
        // screen loads the list.
        comments(activity).requestService.insertVodItComment(102, "画面很清楚").blockingFirst();

        activity = openComments();
        View first = row(activity, 1);
        assertEquals("画面很清楚", ((TextView) first.findViewById(R.id.item_evalute_text_content)).getText().toString());
        // The name shown is the phone number the user signed in with.
        assertEquals("13800000002", ((TextView) first.findViewById(R.id.item_evalute_text_name)).getText().toString());
        CheckBox like = first.findViewById(R.id.item_evalute_text_num);
        assertEquals(View.VISIBLE, like.getVisibility());
        // A click turns the like on and raises the count from empty to "1".
        like.performClick();
        assertEquals("1", like.getText().toString());

        // the like is kept for this user
        VrValuateActivity again = openComments();
        // A fresh screen must show the like as checked with count "1", as stored for this user. A
        // row that is not there yet throws, and the lambda answers false so waitFor retries.
        waitFor(() -> {
            try {
                CheckBox box = row(again, 1).findViewById(R.id.item_evalute_text_num);
                return box.isChecked() && "1".equals(box.getText().toString());
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void guestSeesNoLikeBoxAndCannotWrite() throws Exception {
        String user = new LoginApiHolder().autoLogin("13800000003").blockingFirst()
                .getResult().getAccountinfo().getUserid();
        SdkInitializer.getInstance().setCurrentId(user);
        // A signed-in user first writes a comment, then the current id goes back to the guest id
        // "0".
        comments(openComments()).requestService.insertVodItComment(102, "先写一条").blockingFirst();
        SdkInitializer.getInstance().setCurrentId("0");

        VrValuateActivity activity = openComments();
        // The guest's write still goes out. The check below shows the first row of a fresh screen
        // is still the signed-in user's comment.
        comments(activity).requestService.insertVodItComment(102, "游客的评论").blockingFirst();
        View first = row(openComments(), 1);
        assertEquals("先写一条", ((TextView) first.findViewById(R.id.item_evalute_text_content)).getText().toString());
        // A guest gets no visible like box.
        assertFalse(first.findViewById(R.id.item_evalute_text_num).getVisibility() == View.VISIBLE);
        // Row 0 of the earlier screen is the header, whose title begins with the all-comments
        // label.
        assertTrue(((TextView) row(activity, 0).findViewById(R.id.video_fragment_detail_text_allevalute))
                .getText().toString().startsWith("全部热评"));
    }
}
