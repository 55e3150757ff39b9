/*
 * Robolectric tests of the templates tab page against the IPTV server run by the class rule.
 * openTemplates sets isMagazine to false, optionally applies a saved state, and hosts the fragment
 * through VodScreens. Each test waits for the pager's adapter to fill and expects three pages: the
 * recommended templates plus two server tags. The cases are a first opening, a view rebuilt by
 * detach and attach, and a fragment restored from saved state.
 */
package com.talletia.iptvclient.android.mobile.magazine.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.talletia.iptvclient.android.common.javabean.MagazineFrameInfoBean;
import com.talletia.iptvclient.android.mobile.vod.VodScreens;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class MagazineOrFrameFragmentTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private final VodScreens screens = new VodScreens();

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void theTemplateTagsListTheirFrames() {
        MagazineOrFrameFragment frames = openTemplates(null);
        final ViewPager pager = (ViewPager) frames.getView().findViewById(R.id.magazine_view_vpager);
        // Tags arrive from the server after the view is made, so the test waits for an adapter
        // with at least one page.
        VodScreens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // The recommended templates, then the server's two template tags.
        assertEquals(3, pager.getAdapter().getCount());

        // The pager's first child is taken as the recommended page. Its grid fills separately, so
        // it gets its own wait for exactly two templates.
        final GridView recommended = (GridView) pager.getChildAt(0).findViewById(R.id.pull_refresh_grid);
        VodScreens.waitFor(() -> recommended.getAdapter().getCount() == 2);
        // Item 0 is checked through the bean's name. Item 1 is checked through its row view, so
        // the adapter's binding of title_txt is covered too.
        assertEquals("简约模板", ((MagazineFrameInfoBean) recommended.getAdapter().getItem(0)).getFramename());
        TextView title = (TextView) recommended.getAdapter().getView(1, null, recommended).findViewById(R.id.title_txt);
        assertEquals("海报模板", title.getText().toString());
    }

    @Test
    public void theTagsAskedAgainWithANewViewArePagedOnce() {
        MagazineOrFrameFragment frames = openTemplates(null);
        final ViewPager first = (ViewPager) frames.getView().findViewById(R.id.magazine_view_vpager);
        VodScreens.waitFor(() -> first.getAdapter() != null);
        // The view made again (as a detached and attached fragment's is) asks for the tags again.
        screens.activity.getSupportFragmentManager().beginTransaction().detach(frames).commitNow();
        screens.activity.getSupportFragmentManager().beginTransaction().attach(frames).commitNow();
        // A fresh lookup is needed because first still refers to the pager of the old view.
        final ViewPager pager = (ViewPager) frames.getView().findViewById(R.id.magazine_view_vpager);
        VodScreens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // Still 3 pages: if the second request's two tags were added to the first ones, the count
        // would be 5.
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void theTagPagesComeBackFromTheSavedState() {
        MagazineOrFrameFragment frames = openTemplates(null);
        final ViewPager first = (ViewPager) frames.getView().findViewById(R.id.magazine_view_vpager);
        VodScreens.waitFor(() -> first.getAdapter() != null && first.getAdapter().getCount() > 0);
        // As when the system ends the app in the background and the user comes back to the page.
        MagazineOrFrameFragment again = openTemplates(frames.getFragmentManager().saveFragmentInstanceState(frames));
        final ViewPager pager = (ViewPager) again.getView().findViewById(R.id.magazine_view_vpager);
        VodScreens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertEquals(3, pager.getAdapter().getCount());
    }

    /** The page of templates (not magazines), opened (from the saved state, if one is given). */
    private MagazineOrFrameFragment openTemplates(Fragment.SavedState saved) {
        // A null saved state means a fresh start.
        MagazineOrFrameFragment frames = new MagazineOrFrameFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMagazine", false);
        frames.setArguments(bundle);
        frames.setInitialSavedState(saved);
        screens.open(frames);
        return frames;
    }
}
