/*
 * Opens detail pages in the MainActivity of VodScreens for iptv001 and checks what the stub server
 * serves: the film's title and info, the intent the play and episode buttons start, and the
 * favourite and rating kept at the server. openDetail starts a page and polls until its title text
 * is filled, taken as the sign that the detail has loaded. startedActivity polls the activity's
 * shadow for the next started intent, because the player may be started only after the server
 * answers.
 */
package com.talletia.iptvclient.android.mobile.vod.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.player.activity.VOPlayerActivity;
import com.talletia.iptvclient.android.mobile.vod.VodScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class DetailMovieFragmentTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private final VodScreens screens = new VodScreens();

    @Before
    public void signIn() {
        // Signing in explicitly makes iptv001 the user even if another test left a different one
        // signed in.
        VodScreens.signIn("iptv001", "123456");
    }

    @After
    public void close() {
        screens.close();
    }

    private static String text(SupportFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private <T extends DetailMovieFragment> T openDetail(T detail) {
        screens.open(detail);
        // An empty title means the detail answer has not arrived; every later assertion needs it.
        VodScreens.waitFor(() -> text(detail, R.id.txt_title).length() > 0);
        return detail;
    }

    private Intent startedActivity() {
        Intent[] started = new Intent[1];
        // The assignment inside the lambda keeps the intent found, because getNextStartedActivity
        // removes it from the queue and a second call would return null.
        VodScreens.waitFor(() -> (started[0] = shadowOf(screens.activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void theDetailShowsTheFilmAndPlaysIt() {
        DetailMovieFragment detail = openDetail(DetailMovieFragment.newInstance("P001", "0001"));
        assertEquals("流浪星球", text(detail, R.id.txt_title));
        assertTrue(text(detail, R.id.txt_info).contains("郭导"));

        detail.getView().findViewById(R.id.btn_play).performClick();
        Intent player = startedActivity();
        assertEquals(VOPlayerActivity.class.getName(), player.getComponent().getClassName());
        // Only the end of the HD address is compared, since the host part is the stub server's.
        assertTrue(player.getStringExtra("url_hd").endsWith("/media/vod/P001_4.m3u8"));
        assertEquals("流浪星球", player.getStringExtra("programname"));
    }

    @Test
    public void aSeriesListsItsEpisodesAndPlaysTheOneTapped() {
        DetailSeriesFragment series = new DetailSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("programcode", "S001");
        bundle.putString("columncode", "0002");
        // The series page gets its programme and column through the argument keys programcode and
        // columncode.
        series.setArguments(bundle);
        openDetail(series);
        final RecyclerView episodes = (RecyclerView) series.getView().findViewById(R.id.rv_episodes);
        // Waiting for the holder at position 1 as well as the count makes sure the row is laid out
        // before it is clicked.
        VodScreens.waitFor(() -> episodes.getAdapter().getItemCount() == 3 && episodes.findViewHolderForAdapterPosition(1) != null);

        // Position 1 is the second episode, so the player must get S001E2 and its SD stream.
        episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent player = startedActivity();
        assertEquals("S001E2", player.getStringExtra("programcode"));
        assertTrue(player.getStringExtra("url_sd").endsWith("/media/vod/S001E2_1.m3u8"));
    }

    @Test
    public void theFavouriteAndTheRatingAreKeptAtTheServer() {
        DetailMovieFragment detail = openDetail(DetailMovieFragment.newInstance("P002", "0001"));
        Button favorite = (Button) detail.getView().findViewById(R.id.btn_favorite);
        favorite.performClick();
        VodScreens.waitFor(favorite::isSelected);
        assertEquals(screens.activity.getString(R.string.detail_favorite_done), favorite.getText().toString());

        // A second page on the same programme reads the favourite back from the server.
        DetailMovieFragment again = openDetail(DetailMovieFragment.newInstance("P002", "0001"));
        assertTrue(again.getView().findViewById(R.id.btn_favorite).isSelected());

        // Five stars: the star level (8 of 10 so far) becomes the mean with the user's 10.
        again.getView().findViewById(R.id.btn_rating).performClick();
        // The rating bar lives in a pop-up window rather than in the fragment's view, so it is
        // found among the window manager's views.
        View rating = screens.window(R.id.ratingbar);
        ((RatingBar) rating.findViewById(R.id.ratingbar)).setRating(5);
        rating.findViewById(R.id.btn_ok).performClick();
        // The expected text comes from the same format resource filled with 9, so the comparison
        // does not depend on the label's wording.
        String nine = screens.activity.getString(R.string.detail_star_level, "9");
        VodScreens.waitFor(() -> text(again, R.id.txt_rating).equals(nine));
        assertEquals(nine, text(again, R.id.txt_rating));
    }
}
