/*
 * Robolectric test of the remote control screen with one box plugged into DlnaNativeSDK. The test
 * first clears every plugged box and the device selected in IPTVDLNAMgr, because both hold state
 * across tests. With no box picked, the OK key opens the list of boxes; picking one shows its
 * name, and later keys are recorded in box.keys. The number pad sends only once UserPreference
 * holds an IPTV account.
 */
package com.talletia.iptvclient.android.mobile.remote.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.androidsdk.cast.DlnaNativeSDK;
import com.talletia.iptvclient.android.mobile.dlna.helper.IPTVDLNAMgr;
import com.talletia.iptvclient.android.mobile.remote.activity.RemoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import uni.jdxt.app.R;
import unnamed.UserPreference;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlFragmentTest {

    @Test
    public void aKeyAsksForASetTopBoxThenReachesThePickedOne() {
        DlnaNativeSDK.unplugAll();
        IPTVDLNAMgr.getInstance().selectDevice(null);
        DlnaNativeSDK.Box box = DlnaNativeSDK.plugIn("uuid:stb-1", "客厅机顶盒", "00:11:22:33:44:55");
        RemoteActivity activity = Robolectric.buildActivity(RemoteActivity.class).setup().get();

        // No box is picked yet: the OK key opens the list of the boxes on the network.
        activity.findViewById(R.id.btn_remote_ok).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView boxes = (ListView) dialog.findViewById(R.id.listvew_player_stb);
        assertEquals(1, boxes.getAdapter().getCount());
        // No key reached the box while none was picked.
        assertTrue(box.keys.isEmpty());

        boxes.performItemClick(boxes.getAdapter().getView(0, null, boxes), 0, 0);
        assertEquals("客厅机顶盒", ((TextView) activity.findViewById(R.id.txt_remote_stb_name)).getText().toString());

        activity.findViewById(R.id.btn_remote_ok).performClick();
        // The first key recorded after picking is the OK key, expected as the value 13.
        assertEquals(13, (int) box.keys.get(0));

        // The number pad waits for a box bound to the account (the account page binds it).
        activity.findViewById(R.id.num5).performClick();
        // Still one key: the 5 was not sent while no account was set.
        assertEquals(1, box.keys.size());
        // The account is the part of the box's id after "uuid:".
        new UserPreference(activity).setIptvAccount("stb-1");
        activity.findViewById(R.id.num5).performClick();
        // The key is compared with the char '5' as an int, which is 53.
        assertEquals('5', (int) box.keys.get(1));
    }
}
