/*
 * Drives the VOD tab against the stubbed IPTV server. openTab clears the tap-throttle time, signs
 * in and fetches the column list, then opens VideoFragment and walks its indicator to collect the
 * column title views. It keeps those views in titles and their text in names, and the same index
 * is used for the pager page, so names.indexOf picks a column's page. The tests tap a title to
 * switch pages and read rows by binding adapter holders. They also follow the filter, search and
 * view-more screens, and after each test the PCT flag goes back to "0".
 */
package com.talletia.iptvclient.android.mobile.vod.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.storage.VideoColumnListStorage;
import com.talletia.iptvclient.android.mobile.MineScreens;
import com.talletia.iptvclient.android.mobile.search.fragment.SearchFragmentNew;
import com.talletia.iptvclient.android.mobile.tv.fragment.ColumnSortFragment;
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
import org.robolectric.util.ReflectionHelpers;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;
import unnamed.FastClickChecker;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private final VodScreens screens = new VodScreens();

    @After
    public void close() {
        // withPctAColumnShowsItsTemplateCards sets this flag to "1" in the shared config;
        // resetting it here keeps the next test on the plain column pages.
        MineScreens.config().setProperty("IsSupportPCT", "0");
        screens.close();
    }

    /**
     * Walks depth first and collects every view with the simple-title id, in layout order, without
     * looking inside a match.
     */
    private static void titles(View view, List<TextView> out) {
        if (view.getId() == R.id.txt_simple_title) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Set by openTab; index i of titles and names is the same column, and firstProgramme asserts
     * it is also pager page i.
     */
    private VideoFragment video;
    private final List<TextView> titles = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    /** Opens the VOD tab and reads its column titles. */
    private void openTab() {
        // Taps are judged against the last one, whose time the tests before left behind.
        ReflectionHelpers.setStaticField(FastClickChecker.class, "lastClickTime", -FastClickChecker.MIN_INTERVAL_MS);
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
        video = screens.open(tab);
        View indicator = video.getView().findViewById(R.id.magic_indicator);
        VodScreens.waitFor(() -> {
            // The list is emptied on each poll so titles found on an earlier pass are not counted
            // twice.
            titles.clear();
            titles(indicator, titles);
            // The wait ends once at least four titles are in the indicator.
            return titles.size() > 3;
        });
        for (TextView t : titles) {
            names.add(t.getText().toString());
        }
    }

    @Test
    public void theTabShowsItsColumnsAndEachColumnsProgrammes() {
        openTab();
        // The message shows every name found if one of the three columns is missing.
        assertTrue(names.toString(), names.containsAll(Arrays.asList("电影", "电视剧", "少儿")));

        ViewPager pager = (ViewPager) video.getView().findViewById(R.id.video_view_vpager);
        assertEquals("流浪星球", firstProgramme(pager, titles, names.indexOf("电影")));
        assertEquals("白鹿原", firstProgramme(pager, titles, names.indexOf("电视剧")));
    }

    /** The titles a programme grid lists (its rows as the adapter binds them, header and footer left out). */
    private static List<String> listed(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // Position 0 and the last position are skipped. With a count of 4, only positions 1 and 2
        // are read, giving two titles.
        for (int i = 1; i < adapter.getItemCount() - 1; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.title_txt)).getText().toString());
        }
        return rows;
    }

    /**
     * Returns the first view, depth first, with this id and exactly this text, or null. Any view
     * with the id is cast to TextView.
     */
    private static View withText(View view, int id, String text) {
        if (view.getId() == id && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test in the loop condition lets leaf views skip the loop and return null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void withPctAColumnShowsItsTemplateCards() {
        MineScreens.config().setProperty("IsSupportPCT", "1");
        openTab();
        ViewPager pager = (ViewPager) video.getView().findViewById(R.id.video_view_vpager);
        // With the PCT flag set, the film column's page must be a PCTVideoColumnViewFragment
        // rather than a plain column page.
        SupportFragment page = (SupportFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(names.indexOf("电影"));
        assertTrue(page instanceof PCTVideoColumnViewFragment);
        VodScreens.waitFor(() -> page.getView() != null);
        View title = titles.get(names.indexOf("电影"));
        // The text view itself is not what takes the tap, so the loop climbs to the
        // CommonPagerTitleView that holds it.
        while (!(title instanceof CommonPagerTitleView)) {
            title = (View) title.getParent();
        }
        title.performClick();
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recycle_view);
        // The column's cards from the template server (PCT_Server from the sign-in), and the end row.
        VodScreens.waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertTrue(list.getAdapter().getItemCount() > 1);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void theFilterListsTheColumnsProgrammesOfAGenreAndOpensASeries() {
        openTab();
        ViewPager pager = (ViewPager) video.getView().findViewById(R.id.video_view_vpager);
        // Selecting the series column first makes the filter below work on that column.
        firstProgramme(pager, titles, names.indexOf("电视剧"));
        // The filter screen is pushed on top; the wait checks both its type and that its view
        // exists before any lookup.
        video.getView().findViewById(R.id.img_filter).performClick();
        VodScreens.waitFor(() -> screens.activity.getTopFragment() instanceof VideoFilterFragment
                && screens.activity.getTopFragment().getView() != null);
        View page = screens.activity.getTopFragment().getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycle_view);
        // Before any genre is picked, the series column lists two programmes, with the header and
        // footer left out by listed.
        VodScreens.waitFor(() -> listed(list).size() == 2);
        assertEquals(Arrays.asList("白鹿原", "都市之光"), listed(list));

        // A genre picked asks the column again for that genre only.
        ((View) withText(page, R.id.txt_filter, "都市").getParent()).performClick();
        VodScreens.waitFor(() -> listed(list).size() == 1);
        assertEquals(Arrays.asList("都市之光"), listed(list));

        // Position 1 is the first programme after the header row, here "都市之光".
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.horizonal_item_view).performClick();
        // The detail page counts as ready only once its episode list has an adapter holding both
        // episodes.
        VodScreens.waitFor(() -> screens.activity.getTopFragment() instanceof DetailSeriesFragment
                && ((RecyclerView) screens.activity.getTopFragment().getView().findViewById(R.id.rv_episodes)).getAdapter() != null
                && ((RecyclerView) screens.activity.getTopFragment().getView().findViewById(R.id.rv_episodes)).getAdapter().getItemCount() == 2);
        View series = screens.activity.getTopFragment().getView();
        assertEquals("都市之光", ((TextView) series.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(2, ((RecyclerView) series.findViewById(R.id.rv_episodes)).getAdapter().getItemCount());
    }

    @Test
    public void theSearchBoxTakesTheSuggestedKeywordWhenLeftEmptyAndKeepsEachKeywordOnce() {
        openTab();
        // The column picked sets the keyword the search box suggests.
        firstProgramme((ViewPager) video.getView().findViewById(R.id.video_view_vpager), titles, names.indexOf("电影"));
        // The search page is opened from the tab after the film column is selected, and its box
        // starts empty with a hint.
        video.getView().findViewById(R.id.txt_search).performClick();
        VodScreens.waitFor(() -> screens.activity.getTopFragment() instanceof SearchFragmentNew
                && screens.activity.getTopFragment().getView() != null);
        View page = screens.activity.getTopFragment().getView();
        EditText box = (EditText) page.findViewById(R.id.edtSearch);
        String suggested = box.getHint().toString();
        assertTrue(suggested.length() > 0);
        // Searching with an empty box copies the hint into the box and shows the results layout.
        page.findViewById(R.id.search_image).performClick();
        assertEquals(suggested, box.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_result_layout).getVisibility());

        // History: newest first, a keyword searched again moves up rather than showing twice.
        box.setText("流浪星球");
        page.findViewById(R.id.search_image).performClick();
        // An empty box searches the suggested keyword again. The order is suggested, "流浪星球",
        // suggested, so the history holds two entries, with suggested first.
        box.setText("");
        page.findViewById(R.id.search_image).performClick();
        GridView history = (GridView) page.findViewById(R.id.search_history_lv);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals(suggested, historyAt(history, 0));
        assertEquals("流浪星球", historyAt(history, 1));
    }

    @Test
    public void viewMoreListsTheColumnsAndTheOneTappedOpensOnTheTab() {
        openTab();
        video.getView().findViewById(R.id.ll_viewmore).performClick();
        VodScreens.waitFor(() -> screens.activity.getTopFragment() instanceof ColumnSortFragment
                && screens.activity.getTopFragment().getView() != null);
        GridView grid = (GridView) screens.activity.getTopFragment().getView().findViewById(R.id.gv_columns);
        List<String> columns = new ArrayList<>();
        // Each cell is built fresh with a null convert view, so the names come from the adapter
        // and not from laid-out children.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            columns.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.name_tv)).getText().toString());
        }
        assertTrue(columns.toString(), columns.containsAll(Arrays.asList("电影", "电视剧", "少儿")));

        int series = columns.indexOf("电视剧");
        // The tapped cell's position serves as both position and id.
        grid.performItemClick(grid.getAdapter().getView(series, null, grid), series, series);
        ViewPager pager = (ViewPager) video.getView().findViewById(R.id.video_view_vpager);
        // Waits until the sort page has closed and the pager is back on the series column.
        VodScreens.waitFor(() -> screens.activity.getTopFragment() == video && "电视剧".equals(names.get(pager.getCurrentItem())));
        assertEquals(video, screens.activity.getTopFragment());
        assertEquals("电视剧", names.get(pager.getCurrentItem()));
    }

    /**
     * Reads a history cell's keyword by building that cell from the grid's adapter.
     */
    private static String historyAt(GridView history, int i) {
        return ((TextView) history.getAdapter().getView(i, null, history).findViewById(R.id.search_history_txt01)).getText().toString();
    }

    /** Taps the column's title and reads the first programme its page lists. */
    private static String firstProgramme(ViewPager pager, List<TextView> titles, int column) {
        // The page's view must exist before its list can be found, so the wait comes before the
        // tap.
        SupportFragment page = (SupportFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(column);
        VodScreens.waitFor(() -> page.getView() != null);
        View title = titles.get(column);
        while (!(title instanceof CommonPagerTitleView)) {
            title = (View) title.getParent();
        }
        title.performClick();
        // Tapping the title must move the pager to the same index, which keeps titles and pages
        // lined up.
        assertEquals(column, pager.getCurrentItem());
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recycle_view);
        // The wait ends once the list holds more than one item; then position 0's title is read.
        VodScreens.waitFor(() -> list.getAdapter().getItemCount() > 1);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(R.id.title_txt)).getText().toString();
    }
}
