/*
 * Checks that labels picked on CustomLabelFragment are stored for the signed-in user and shown as
 * selected when the page opens again. The fragment is opened through MineScreens, and positions 1
 * and 3 are tapped through item views built by the adapter. Completing the page writes the choice,
 * which the test reads back through the app's database proxy. A fresh fragment then reads the
 * selection from its own adapter.
 */
package com.talletia.iptvclient.android.mobile.customization.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.talletia.iptvclient.android.common.BaseApp;
import com.talletia.iptvclient.android.mobile.MineScreens;

import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;
import unnamed.CustomLabel;

@RunWith(RobolectricTestRunner.class)
public class CustomLabelFragmentTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    /**
     * Created inside the test, after sign-in, so the screens open for that user; close shuts it
     * after each test.
     */
    private MineScreens screens;

    @After
    public void close() {
        screens.close();
    }

    private GridView openLabels() {
        CustomLabelFragment labels = screens.open(new CustomLabelFragment());
        GridView grid = (GridView) labels.getView().findViewById(R.id.gv_label);
        return grid;
    }

    /**
     * Builds the item view for position from the adapter and clicks its name view, which toggles
     * that label.
     */
    private void tap(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_label_name).performClick();
    }

    @Test
    public void chosenLabelsAreKeptForTheUser() {
        MineScreens.signIn("iptv001", "123456");
        screens = new MineScreens();
        GridView grid = openLabels();
        // The server offers four labels, so positions 1 and 3 are valid and position 0 is left
        // unchosen.
        assertEquals(4, grid.getAdapter().getCount());
        tap(grid, 1);
        tap(grid, 3);
        screens.activity.getTopFragment().getView().findViewById(R.id.tv_complete).performClick();
        // Lets the save and the page's closing finish before the database and the top fragment are
        // checked.
        MineScreens.idle();

        List<CustomLabel> saved = BaseApp.getInstance().getDatabaseProxy().queryCustomLabels("iptv001");
        assertEquals(2, saved.size());
        assertFalse(screens.activity.getTopFragment() instanceof CustomLabelFragment);

        // A new fragment, so any selection it shows comes from the stored labels and not from the
        // first page's state.
        grid = openLabels();
        assertFalse(((CustomLabel) grid.getAdapter().getItem(0)).isSelected());
        assertTrue(((CustomLabel) grid.getAdapter().getItem(1)).isSelected());
        assertTrue(((CustomLabel) grid.getAdapter().getItem(3)).isSelected());
    }
}
