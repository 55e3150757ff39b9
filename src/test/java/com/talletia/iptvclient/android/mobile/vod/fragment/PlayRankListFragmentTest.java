package com.talletia.iptvclient.android.mobile.vod.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportActivity;
import com.talletia.fragmentlib.SupportFragment;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;
import unnamed.AppInitializer;

@RunWith(RobolectricTestRunner.class)
public class PlayRankListFragmentTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private SupportActivity activity;

    @Before
    public void openHost() {
        AppInitializer.init(RuntimeEnvironment.getApplication());
        ActivityController<SupportActivity> controller = Robolectric.buildActivity(SupportActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
        activity.loadRootFragment(android.R.id.content, new SupportFragment());
    }

    private RecyclerView rankList(SupportFragment page, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) page.getView().findViewById(id);
    }

    /** The name the list's adapter shows at a position, as it binds the row. */
    private String nameAt(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_recommed_name)).getText().toString();
    }

    @Test
    public void theTabsShowTheWeekMonthAndTotalRanks() {
        PlayRankListFragment ranks = new PlayRankListFragment();
        activity.start(ranks);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) ranks.getView().findViewById(R.id.viewpager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();

        RecyclerView week = rankList((SupportFragment) pages.getItem(0), R.id.recycle_view_shared);
        assertEquals(30, week.getAdapter().getItemCount());
        assertEquals("鹿原3", nameAt(week, 3));

        ranks.getView().findViewById(R.id.rb_month_rank_button).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("白原3", nameAt(rankList((SupportFragment) pages.getItem(1), R.id.recycle_view_shared), 3));

        ranks.getView().findViewById(R.id.rb_total_rank_button).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("白鹿原3", nameAt(rankList((SupportFragment) pages.getItem(2), R.id.recycle_view_shared), 3));
    }

    @Test
    public void theSelectedRankListsItsProgrammes() {
        SelectedRankListFragment selected = new SelectedRankListFragment();
        activity.start(selected);
        RecyclerView list = rankList(selected, R.id.recycle_view);
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals("白鹿原4", nameAt(list, 3));
    }
}
