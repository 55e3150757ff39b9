package com.talletia.iptvclient.android.mobile.vod.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.storage.VideoColumnListStorage;
import com.talletia.iptvclient.android.mobile.vod.VodScreens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private final VodScreens screens = new VodScreens();

    @After
    public void close() {
        screens.close();
    }

    private static void titles(View view, List<TextView> out) {
        if (view.getId() == R.id.txt_simple_title) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theTabShowsItsColumnsAndEachColumnsProgrammes() {
        VodScreens.signIn("iptv001", "123456");
        // The home page has fetched the columns (its dynamic columns) before the VOD tab opens.
        boolean[] fetched = {false};
        VideoColumnListStorage.getInstance().requestColumnList(new VideoColumnListStorage.IHomeVideoColumnListBack() {
            @Override
            public void onColumnListBack() {
                fetched[0] = true;
            }
        });
        VodScreens.waitFor(() -> fetched[0]);
        VideoFragment tab = new VideoFragment();
        tab.setArguments(new Bundle()); // as the main page makes its tabs
        VideoFragment video = screens.open(tab);
        View indicator = video.getView().findViewById(R.id.magic_indicator);
        List<TextView> titles = new ArrayList<>();
        VodScreens.waitFor(() -> {
            titles.clear();
            titles(indicator, titles);
            return titles.size() > 3;
        });
        List<String> names = new ArrayList<>();
        for (TextView t : titles) {
            names.add(t.getText().toString());
        }
        assertTrue(names.toString(), names.containsAll(Arrays.asList("电影", "电视剧", "少儿")));

        ViewPager pager = (ViewPager) video.getView().findViewById(R.id.video_view_vpager);
        assertEquals("流浪星球", firstProgramme(pager, titles, names.indexOf("电影")));
        assertEquals("白鹿原", firstProgramme(pager, titles, names.indexOf("电视剧")));
    }

    /** Taps the column's title and reads the first programme its page lists. */
    private static String firstProgramme(ViewPager pager, List<TextView> titles, int column) {
        SupportFragment page = (SupportFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(column);
        VodScreens.waitFor(() -> page.getView() != null);
        View title = titles.get(column);
        while (!(title instanceof CommonPagerTitleView)) {
            title = (View) title.getParent();
        }
        title.performClick();
        assertEquals(column, pager.getCurrentItem());
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recycle_view);
        VodScreens.waitFor(() -> list.getAdapter().getItemCount() > 1);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(R.id.title_txt)).getText().toString();
    }
}
