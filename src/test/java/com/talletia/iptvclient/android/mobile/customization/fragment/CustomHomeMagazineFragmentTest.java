/*
 * Runs the magazine flow end to end on a Robolectric MainActivity, with the IPTV server rule up
 * for the whole class. A signed-in user first adds two favourite films through SDKFavoriteMgr, and
 * only then is the activity built. The test finds and shows the mine tab, then clicks through the
 * magazine list, the create form, the film chooser, the template chooser and the preview. Each
 * click is followed by top, which waits until the activity's top fragment has the expected class,
 * so the steps must run in this order. Fragments such as magazines and create are kept and used
 * again once later screens return to them.
 */
package com.talletia.iptvclient.android.mobile.customization.fragment;

import static com.talletia.iptvclient.android.mobile.MineScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.talletia.androidsdk.service.favorite.SDKFavoriteMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.MainActivity;
import com.talletia.iptvclient.android.mobile.MainFragment;
import com.talletia.iptvclient.android.mobile.MineScreens;
import com.talletia.iptvclient.android.mobile.home.tab.helper.TabHostManager;
import com.talletia.iptvclient.android.mobile.user.fragment.MineFragment;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;

/** My magazines, from the mine tab: create one of favourite films, pick a template, preview, save. */
@RunWith(RobolectricTestRunner.class)
public class CustomHomeMagazineFragmentTest {

    /**
     * Static, as ClassRule requires: the server rule starts once for the class and serves every
     * call the app makes during the test.
     */
    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    /**
     * Set by the test only after the favourites exist, then torn down by closePage.
     */
    private ActivityController<MainActivity> page;

    private MainActivity activity;

    @After
    public void closePage() {
        // Pending work settles before the controller walks back through pause, stop and destroy,
        // the reverse of setup.
        MineScreens.settle();
        page.pause().stop().destroy();
    }

    /**
     * Polls until the top fragment is an instance of screen, then casts that same top fragment, so
     * callers get the screen the last click opened.
     */
    private <T extends SupportFragment> T top(Class<T> screen) {
        waitFor(() -> screen.isInstance(activity.getTopFragment()));
        return screen.cast(activity.getTopFragment());
    }

    @Test
    public void aMagazineOfFavouriteFilmsIsMadeWithATemplateAndSaved() {
        // Signs in before any favourite is added and before the activity is built.
        MineScreens.signIn("iptv001", "123456");
        for (String film : new String[] {"P001", "P002"}) {
            // A one-element array is the mutable holder the callback lambda can write to; a code
            // of "0" counts as added.
            boolean[] added = {false};
            Map<String, String> favourite = new HashMap<String, String>();
            favourite.put("contentcode", film);
            favourite.put("columncode", "0001");
            favourite.put("favoritetype", "1");
            new SDKFavoriteMgr().addFavorite(favourite, (code, message) -> added[0] = "0".equals(code));
            // Each film's add is confirmed before the next starts, so both favourites exist when
            // the chooser loads.
            waitFor(() -> added[0]);
        }
        page = Robolectric.buildActivity(MainActivity.class);
        // The theme goes on the not-yet-created activity so that setup inflates its AppCompat
        // views with it.
        page.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        activity = page.setup().get();
        // Waits for the sign-in the app starts on its own at launch, so it cannot race the clicks
        // below.
        MineScreens.waitForStartSignIn();
        int tab = 0;
        // Scans the selected tabs for the index of the one whose fragment is MineFragment; the
        // loop has no bound, so a tab list without it ends in an out-of-range get.
        while (TabHostManager.getInstance().getSelectedTabs().get(tab).fragmentClass != MineFragment.class) {
            tab++;
        }
        MainFragment main = activity.findFragment(MainFragment.class);
        main.showTab(tab);
        // Lets the child transaction started by showTab commit, so the lookup by tag (the class
        // name) finds the fragment.
        MineScreens.idle();
        MineFragment mine = (MineFragment) main.getChildFragmentManager().findFragmentByTag(MineFragment.class.getName());

        mine.getView().findViewById(R.id.rl_home_magz).performClick();
        CustomHomeMagazineFragment magazines = top(CustomHomeMagazineFragment.class);
        magazines.getView().findViewById(R.id.ivew_add).performClick();
        CustomCreateMagazineFragment create = top(CustomCreateMagazineFragment.class);
        ((EditText) create.getView().findViewById(R.id.edittxt_magazine_name)).setText("周末电影");

        create.getView().findViewById(R.id.rlayout_choose_vods).performClick();
        CustomChooseMoviesFragment choose = top(CustomChooseMoviesFragment.class);
        MineScreens.idle();
        // The favourites list sits in the chooser's first child fragment, which exists only after
        // the idle above.
        ListView favourites = (ListView) choose.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.mListView);
        // The two favourites are expected in a single row, and the next clicks take them as its
        // two posters.
        waitFor(() -> favourites.getAdapter() != null && favourites.getAdapter().getCount() == 1);
        // The row is built fresh from the adapter rather than taken from laid-out children;
        // clicking its posters reaches the listeners the adapter attached.
        android.view.View row = favourites.getAdapter().getView(0, null, favourites);
        row.findViewById(R.id.poster_img1).performClick();
        row.findViewById(R.id.poster_img2).performClick();
        choose.getView().findViewById(R.id.txtvew_finish).performClick();
        // Finishing returns to the same create fragment, whose view the next step reuses.
        top(CustomCreateMagazineFragment.class);

        create.getView().findViewById(R.id.txtvew_next_step).performClick();
        CustomHomeMagazineChooseTemplateFragment template = top(CustomHomeMagazineChooseTemplateFragment.class);
        RecyclerView templates = (RecyclerView) template.getView().findViewById(R.id.lvew_templates);
        waitFor(() -> templates.getAdapter().getItemCount() > 0);
        // The first template's holder is created and bound by hand, so its item view gets the
        // adapter's binding for position 0 without depending on laid-out children.
        RecyclerView.ViewHolder first = templates.getAdapter().createViewHolder(templates, templates.getAdapter().getItemViewType(0));
        templates.getAdapter().bindViewHolder(first, 0);
        first.itemView.performClick();

        template.getView().findViewById(R.id.txtvew_preview).performClick();
        // The preview is closed by popping it, which must bring the template chooser back on top.
        top(CustomHomeMagazinePreviewFragment.class).pop();
        top(CustomHomeMagazineChooseTemplateFragment.class);
        template.getView().findViewById(R.id.txtvew_finish).performClick();

        // saved at the server: the page lists it
        top(CustomHomeMagazineFragment.class);
        // The list belongs to the magazines fragment first opened from the mine tab; after finish
        // it is on top again and reloads from the server.
        RecyclerView mineList = (RecyclerView) magazines.getView().findViewById(R.id.recycle_view);
        waitFor(() -> mineList.getAdapter().getItemCount() == 1);
        // The count is asserted outright after the wait, so the test states its expectation of
        // exactly one saved magazine.
        assertEquals(1, mineList.getAdapter().getItemCount());
    }
}
