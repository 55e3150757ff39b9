package com.talletia.iptvclient.android.mobile.magazine.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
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

    @Test
    public void aFavouriteIsHandedToTheMagazine() {
        VodScreens.signIn("iptv001", "123456");
        EventBus.getDefault().register(this);
        boolean[] added = {false};
        Map<String, String> favourite = new HashMap<String, String>();
        favourite.put("contentcode", "P002");
        favourite.put("columncode", "0001");
        favourite.put("favoritetype", "1");
        new SDKFavoriteMgr().addFavorite(favourite, (code, message) -> added[0] = "0".equals(code));
        VodScreens.waitFor(() -> added[0]);
        assertEquals(true, added[0]);

        MagazineFavoriteAddFragment favourites = screens.open(new MagazineFavoriteAddFragment());
        // This week's favourites come first.
        ListView thisWeek = (ListView) favourites.getView().findViewById(R.id.favorite_list_view);
        VodScreens.waitFor(() -> thisWeek.getAdapter() != null && thisWeek.getAdapter().getCount() > 0);
        View item = thisWeek.getAdapter().getView(0, null, thisWeek);
        item.findViewById(R.id.poster_img).performClick();
        favourites.getView().findViewById(R.id.txt_ok).performClick();

        VodScreens.waitFor(() -> chosen != null);
        assertEquals(1, chosen.getVodList().size());
        assertEquals("P002", chosen.getVodList().get(0).getProgramCode());
        assertEquals("长城守望", chosen.getVodList().get(0).getProgramName());
    }
}
