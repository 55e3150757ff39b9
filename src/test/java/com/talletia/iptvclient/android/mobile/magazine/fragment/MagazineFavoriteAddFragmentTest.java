/*
 * Robolectric tests of the page that picks favourites to add to a magazine. Each test signs in,
 * registers itself on the default EventBus, and stores favourites through SDKFavoriteMgr, waiting
 * for each one to succeed. It then opens the page with VodScreens, taps posters in this week's
 * list and confirms. The VodListBean the page posts arrives in onChosen. @After closes the screens
 * and unregisters, so the bus does not keep delivering to a finished test's instance.
 */
package com.talletia.iptvclient.android.mobile.magazine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.talletia.androidsdk.service.favorite.SDKFavoriteMgr;
import com.talletia.iptvclient.android.mobile.vod.VodScreens;

import java.util.HashMap;
import java.util.Map;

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

@RunWith(RobolectricTestRunner.class)
public class MagazineFavoriteAddFragmentTest {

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

    /** Keeps these programmes (of the films column) in the user's favourites, as the detail page does. */
    private static void favour(String... programmes) {
        for (String programme : programmes) {
            // A one-element array lets the callback lambda record the result, since captured
            // locals must be effectively final.
            boolean[] added = {false};
            Map<String, String> favourite = new HashMap<String, String>();
            favourite.put("contentcode", programme);
            favourite.put("columncode", "0001");
            favourite.put("favoritetype", "1");
            // Only the code "0" counts as success; any other code leaves added false, so the wait
            // runs out and the assertion fails.
            new SDKFavoriteMgr().addFavorite(favourite, (code, message) -> added[0] = "0".equals(code));
            VodScreens.waitFor(() -> added[0]);
            assertTrue(added[0]);
        }
    }

    /** Taps the favourite at this place of this week's list, once the list shows them all. */
    private static void tap(MagazineFavoriteAddFragment page, int position, int count) {
        ListView thisWeek = (ListView) page.getView().findViewById(R.id.favorite_list_view);
        // Waiting for exactly count items keeps a tap from landing while the list is still
        // loading.
        VodScreens.waitFor(() -> thisWeek.getAdapter() != null && thisWeek.getAdapter().getCount() == count);
        // A fresh row built for position, with a null convertView, carries the adapter's
        // listeners, so clicking its poster acts as tapping that favourite.
        thisWeek.getAdapter().getView(position, null, thisWeek).findViewById(R.id.poster_img).performClick();
    }

    @Test
    public void aFavouriteIsHandedToTheMagazine() {
        VodScreens.signIn("iptv001", "123456");
        EventBus.getDefault().register(this);
        favour("P002");

        MagazineFavoriteAddFragment favourites = screens.open(new MagazineFavoriteAddFragment());
        tap(favourites, 0, 1);
        favourites.getView().findViewById(R.id.txt_ok).performClick();

        VodScreens.waitFor(() -> chosen != null);
        assertEquals(1, chosen.getVodList().size());
        assertEquals("P002", chosen.getVodList().get(0).getProgramCode());
        assertEquals("长城守望", chosen.getVodList().get(0).getProgramName());
    }

    @Test
    public void aMagazineTakesFourProgrammesAndATappedOneAgainIsLeftOut() {
        VodScreens.signIn("iptv001", "123456");
        EventBus.getDefault().register(this);
        // Five favourites in the films column, one more than a magazine takes.
        favour("P001", "P002", "P003", "P004", "S001");

        MagazineFavoriteAddFragment favourites = screens.open(new MagazineFavoriteAddFragment());
        // Taps positions 0 to 4 once each; the fifth tap goes past the limit of four.
        for (int i = 0; i < 5; i++) {
            tap(favourites, i, 5);
        }
        // The fifth was refused; the first, tapped again, is left out.
        tap(favourites, 0, 5);
        favourites.getView().findViewById(R.id.txt_ok).performClick();

        VodScreens.waitFor(() -> chosen != null);
        // Taps 1 to 4 select four, tap 5 is refused, and tapping position 0 again deselects it: 4
        // − 1 = 3.
        assertEquals(3, chosen.getVodList().size());
    }
}
