/*
 * Robolectric test of the watch-history page used to add programmes to a magazine. It signs in,
 * registers on the default EventBus, and stores a bookmark for P003 through the
 * sdk_addbookmark.jsp EPG request. It then opens the page, picks the first programme row of its
 * RecyclerView and confirms. onChosen must receive that single programme with its code and name.
 */
package com.talletia.iptvclient.android.mobile.magazine.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.talletia.androidsdk.service.EpgServiceRequest;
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
public class MagazineWatchAddFragmentTest {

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
    public void aWatchedProgrammeIsHandedToTheMagazine() {
        VodScreens.signIn("iptv001", "123456");
        EventBus.getDefault().register(this);
        // The player keeps a bookmark where the user stopped watching.
        boolean[] kept = {false};
        Map<String, String> bookmark = new HashMap<String, String>();
        bookmark.put("contentcode", "P003");
        bookmark.put("columncode", "0001");
        bookmark.put("bookmarktype", "1");
        bookmark.put("breakpoint", "600");
        // Only the code "0" sets kept to true, and the wait ends once it does.
        EpgServiceRequest.send("sdk_addbookmark.jsp", bookmark, (code, message, data) -> kept[0] = "0".equals(code));
        VodScreens.waitFor(() -> kept[0]);
        assertEquals(true, kept[0]);

        MagazineWatchAddFragment history = screens.open(new MagazineWatchAddFragment());
        RecyclerView list = (RecyclerView) history.getView().findViewById(R.id.recycler);
        // A day's heading, then the programmes watched that day.
        VodScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder for position 1 is created and bound by hand, using that position's view type,
        // so the row gets the adapter's views and listeners without laying out the list.
        RecyclerView.ViewHolder programme = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(programme, 1);
        programme.itemView.findViewById(R.id.poster_img).performClick();
        history.getView().findViewById(R.id.txt_ok).performClick();

        VodScreens.waitFor(() -> chosen != null);
        assertEquals(1, chosen.getVodList().size());
        assertEquals("P003", chosen.getVodList().get(0).getProgramCode());
        assertEquals("海上灯塔", chosen.getVodList().get(0).getProgramName());
    }
}
