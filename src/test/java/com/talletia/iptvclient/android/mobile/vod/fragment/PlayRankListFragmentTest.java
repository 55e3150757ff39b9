/*
 * Checks the play-rank screens against the stubbed IPTV server by reading row text straight from
 * each list's adapter. The week, month and total ranks sit on the pages of a ViewPager, and the
 * two rank radio buttons move it to pages 1 and 2. The selected-rank fragment is opened and
 * checked on its own, including its count of 30 rows. The server rule lives for the whole class,
 * and each test's screens are closed afterwards.
 */
package com.talletia.iptvclient.android.mobile.vod.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.vod.VodScreens;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class PlayRankListFragmentTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private final VodScreens screens = new VodScreens();

    @After
    public void close() {
        screens.close();
    }

    /** The name the list's adapter shows at a position, as it binds the row. */
    private static String nameAt(SupportFragment page, int listId, int position) {
        return textAt(page, listId, position, R.id.tv_recommed_name);
    }

    /** The text of a view of the row the list's adapter binds at a position. */
    private static String textAt(SupportFragment page, int listId, int position, int textId) {
        // A pager page may not have built its view yet, so the lookup waits for it rather than
        // reading a null view.
        VodScreens.waitFor(() -> page.getView() != null);
        RecyclerView list = (RecyclerView) page.getView().findViewById(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding a holder by hand reaches any position, even one not laid out on
        // screen. Asking for the position's view type gives top-three rows their own medal layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(textId)).getText().toString();
    }

    @Test
    public void theTabsShowTheWeekMonthAndTotalRanks() {
        PlayRankListFragment ranks = screens.open(new PlayRankListFragment());
        ViewPager pager = (ViewPager) ranks.getView().findViewById(R.id.viewpager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        // Position 3 is the first row after the top three, and its name carries the row index, so
        // the week page's name ends in 3.
        assertEquals("鹿原3", nameAt((SupportFragment) pages.getItem(0), R.id.recycle_view_shared, 3));
        // The top-three rows name their programme beside the medal.
        assertEquals("鹿原0", textAt((SupportFragment) pages.getItem(0), R.id.recycle_view_shared, 0, R.id.tv_vod_name));

        ranks.getView().findViewById(R.id.rb_month_rank_button).performClick();
        // The month button sends the pager to index 1, and the total button below sends it to
        // index 2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("白原3", nameAt((SupportFragment) pages.getItem(1), R.id.recycle_view_shared, 3));

        ranks.getView().findViewById(R.id.rb_total_rank_button).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("白鹿原3", nameAt((SupportFragment) pages.getItem(2), R.id.recycle_view_shared, 3));
    }

    @Test
    public void theSelectedRankListsItsProgrammes() {
        SelectedRankListFragment selected = screens.open(new SelectedRankListFragment());
        assertEquals(30, ((RecyclerView) selected.getView().findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        // This list's names count from 1, so position 3 reads "白鹿原4", while position 0 below reads
        // "白鹿原1".
        assertEquals("白鹿原4", nameAt(selected, R.id.recycle_view, 3));
        // A top-three row, with its medal, names its programme and user too.
        assertEquals("白鹿原1", textAt(selected, R.id.recycle_view, 0, R.id.tv_vod_name));
        assertEquals("张三1", textAt(selected, R.id.recycle_view, 0, R.id.tv_users));
    }
}
