/*
 * Robolectric test of the search page against the IPTV server, with a sign-in and the page opened
 * in @Before. It checks the hot-word grid, types part of a word to bring up hints, and taps a hint
 * to search it. It then runs a second search with the search button. results() flattens one result
 * page into newline-separated rows so assertions can use contains and startsWith: titles from a
 * RecyclerView grid, or each item's string form from a list.
 */
package com.talletia.iptvclient.android.mobile.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.iptvclient.android.mobile.search.adapter.SearchHintKeyWordsAdapter;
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
public class SearchFragmentNewTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private final VodScreens screens = new VodScreens();

    private SearchFragmentNew search;

    @Before
    public void signInAndOpenSearch() {
        VodScreens.signIn("iptv001", "123456");
        search = screens.open(new SearchFragmentNew());
    }

    @After
    public void close() {
        screens.close();
    }

    private View view(int id) {
        return search.getView().findViewById(id);
    }

    /** The rows of a result page: for the programme page its grid's titles, else its list's lines. */
    private String results(int page) {
        ViewPager pager = (ViewPager) view(R.id.viewpager);
        // The page's fragment is taken from the pager's adapter, and its view is searched for a
        // grid first and a list otherwise.
        View pageView = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        StringBuilder rows = new StringBuilder();
        RecyclerView grid = (RecyclerView) pageView.findViewById(R.id.search_vod_gv);
        if (grid != null) {
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                // Each row's holder is created and bound by hand, so titles are read without
                // laying out the grid.
                RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(i));
                grid.getAdapter().bindViewHolder(holder, i);
                rows.append(((TextView) holder.itemView.findViewById(R.id.title_txt)).getText()).append('\n');
            }
        } else {
            ListView list = (ListView) pageView.findViewById(R.id.lv_results);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // List rows are their items' string form; on page 1 a row reads like "流浪星球  电影频道".
                rows.append(list.getAdapter().getItem(i)).append('\n');
            }
        }
        return rows.toString();
    }

    @Test
    public void hotWordsHintsAndResultsOfEachKind() {
        final GridView hot = (GridView) view(R.id.most_searched_lv);
        // At least three hot words must arrive before the first, 白鹿原, is checked.
        VodScreens.waitFor(() -> hot.getAdapter().getCount() >= 3);
        assertEquals("白鹿原", ((TextView) hot.getAdapter().getView(0, null, hot).findViewById(R.id.search_most_searched_txt))
                .getText().toString());

        // Typing asks for hints; a hint tapped searches it.
        ((EditText) view(R.id.edtSearch)).setText("流浪");
        final ListView hints = (ListView) view(R.id.search_lenovo_lv);
        // The hint list turns visible once the server's hints for the typed text arrive.
        VodScreens.waitFor(() -> hints.getVisibility() == View.VISIBLE);
        SearchHintKeyWordsAdapter hintAdapter = (SearchHintKeyWordsAdapter) hints.getAdapter();
        assertEquals("流浪星球", ((TextView) hintAdapter.getView(0, null, hints).findViewById(R.id.txt_hint)).getText().toString());
        hints.performItemClick(hintAdapter.getView(0, null, hints), 0, 0);

        // The wait covers the result layout and both the programme page (0) and the second page
        // (1), since they fill separately.
        VodScreens.waitFor(() -> view(R.id.search_result_layout).getVisibility() == View.VISIBLE
                && results(0).contains("流浪星球") && results(1).contains("电影频道"));
        assertTrue(results(0).contains("流浪星球"));
        // Page 1's first row is the programme name, two spaces, then a channel name.
        assertTrue(results(1).startsWith("流浪星球  电影频道"));

        // Live: channels by name.
        ((EditText) view(R.id.edtSearch)).setText("体育");
        // This search is started with the button rather than a hint.
        view(R.id.search_image).performClick();
        VodScreens.waitFor(() -> results(2).contains("体育频道"));
        // Starting with "体育频道\n" means the first row of page 2 is exactly that channel name.
        assertTrue(results(2).startsWith("体育频道\n"));
    }
}
