package com.talletia.iptvclient.android.mobile.vod.detailinfo.comment.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.vod.VodScreens;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CommentFragmentTest.KeyboardShadow.class)
public class CommentFragmentTest {

    /** As a device does: hiding the keyboard answers whether it was showing. */
    @Implements(InputMethodManager.class)
    public static class KeyboardShadow extends ShadowInputMethodManager {
        @Implementation
        @Override
        protected boolean hideSoftInputFromWindow(IBinder windowToken, int flags) {
            boolean shown = isSoftInputVisible();
            super.hideSoftInputFromWindow(windowToken, flags);
            return shown;
        }
    }

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private final VodScreens screens = new VodScreens();

    @Before
    public void signIn() {
        VodScreens.signIn("iptv001", "123456");
    }

    @After
    public void close() {
        screens.close();
    }

    /** Opens the edit page with the opener, writes the text and sends it (the keyboard closed first). */
    private void write(String text, View opener, SupportFragment from) throws InterruptedException {
        Thread.sleep(600); // the comment pages ignore a tap within half a second of the last
        opener.performClick();
        VodScreens.waitFor(() -> screens.activity.getTopFragment() instanceof CommentEditFragment);
        CommentEditFragment edit = (CommentEditFragment) screens.activity.getTopFragment();
        // An empty comment can't be sent: the send button that sends shows once there is text.
        assertEquals(View.GONE, edit.getView().findViewById(R.id.btn_send_bottom).getVisibility());
        ((EditText) edit.getView().findViewById(R.id.edit_comment)).setText(text);
        assertEquals(View.VISIBLE, edit.getView().findViewById(R.id.btn_send_bottom).getVisibility());
        edit.hideSoftInput();
        edit.getView().findViewById(R.id.btn_send_bottom).performClick();
        VodScreens.waitFor(() -> screens.activity.getTopFragment() == from);
    }

    private static String textOfFirstRow(RecyclerView list, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aCommentAndItsReplyShowOnTheProgramme() throws InterruptedException {
        DetailMovieFragment detail = screens.open(DetailMovieFragment.newInstance("P003", "0001"));
        detail.getView().findViewById(R.id.rl_title).performClick();
        VodScreens.waitFor(() -> screens.activity.getTopFragment() instanceof CommentFragment);
        CommentFragment comments = (CommentFragment) screens.activity.getTopFragment();
        RecyclerView list = (RecyclerView) comments.getView().findViewById(R.id.recycle_view);
        // The page has listed the programme's comments (none yet) before one is written.
        TextView listed = (TextView) comments.getView().findViewById(R.id.txt_comment_num);
        VodScreens.waitFor(() -> "0".contentEquals(listed.getText()));

        write("灯塔很美", comments.getView().findViewById(R.id.txt_edit_comment), comments);
        VodScreens.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("灯塔很美", textOfFirstRow(list, R.id.txt_comment_content));

        // A reply to the comment, written from the comment's row.
        write("同感", list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_comment), comments);
        VodScreens.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && textOfFirstRow(list, R.id.txt_reply_content_one).endsWith("同感"));
        assertTrue(textOfFirstRow(list, R.id.txt_reply_content_one).endsWith("同感"));

        // Back on the programme, its comment count counts the new comment.
        comments.pop();
        TextView count = (TextView) detail.getView().findViewById(R.id.txt_comment_num);
        VodScreens.waitFor(() -> "1".contentEquals(count.getText()));
        assertEquals("1", count.getText().toString());
    }
}
