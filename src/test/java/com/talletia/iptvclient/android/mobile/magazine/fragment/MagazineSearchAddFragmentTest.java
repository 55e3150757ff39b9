/*
 * Robolectric test of the search page used to add programmes to a magazine. After signing in and
 * registering on the default EventBus, it opens the page without arguments and waits for the
 * pager. It then searches a title, selects the first result and confirms. The VodListBean the page
 * posts reaches onChosen and must hold exactly that programme. @After closes the screens and
 * unregisters this instance from the bus.
 */
package com.talletia.iptvclient.android.mobile.magazine.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.talletia.iptvclient.android.mobile.vod.VodScreens;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;
import unnamed.VodListBean;

/** Adding programmes to a magazine: by search, and from the favourites. */
@RunWith(RobolectricTestRunner.class)
public class MagazineSearchAddFragmentTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private final VodScreens screens = new VodScreens();

    /** The programmes the add page hands to the magazine. */
    private VodListBean chosen;

    @Subscribe
    public void onChosen(VodListBean programmes) {
        chosen = programmes;
    }

    @After
    public void close() {
        screens.close();
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aProgrammeFoundBySearchIsHandedToTheMagazine() {
        VodScreens.signIn("iptv001", "123456");
        // Registration happens before the page opens, so the post made when OK is tapped reaches
        // onChosen.
        EventBus.getDefault().register(this);
        // The magazine's add dialog opens the search page with no arguments (editing a magazine).
        MagazineSearchAddFragment search = screens.open(new MagazineSearchAddFragment());
        ViewPager pages = (ViewPager) search.getView().findViewById(R.id.viewpager);
        // Pager children show that the page has built its tabs before the search is typed.
        VodScreens.waitFor(() -> pages.getChildCount() > 0);

        ((EditText) search.getView().findViewById(R.id.edtSearch)).setText("白鹿原");
        search.getView().findViewById(R.id.search_image).performClick();
        // The grid is looked up after the click, and waitFor polls its count, which grows once the
        // server answers.
        GridView results = (GridView) search.getView().findViewById(R.id.search_vod_gv);
        VodScreens.waitFor(() -> results.getCount() > 0);
        View first = results.getAdapter().getView(0, null, results);
        // Clicking this view of row 0 selects the first result, which is the one programme the
        // later assertions expect.
        first.findViewById(R.id.rl_del_selected1).performClick();
        search.getView().findViewById(R.id.txt_ok).performClick();

        VodScreens.waitFor(() -> chosen != null);
        assertEquals(1, chosen.getVodList().size());
        assertEquals("白鹿原", chosen.getVodList().get(0).getProgramName());
    }
}
