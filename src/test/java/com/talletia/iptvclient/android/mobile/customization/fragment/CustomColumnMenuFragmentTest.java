/*
 * Checks the column page kept on the phone and the bottom-menu editor. Before each test iptv001
 * signs in and a MineScreens hosts the pages. The column test writes two programme rows straight
 * into the database through CustomColumnDao and deletes them through the page. Both the grid and
 * the database proxy must then be empty. The menu test moves one tab out of the five-item bottom
 * menu and back, checking that the first item stays and that TabHostManager's selected count goes
 * from 4 back to 5.
 */
package com.talletia.iptvclient.android.mobile.customization.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.widget.GridView;

import com.talletia.iptvclient.android.common.BaseApp;
import com.talletia.iptvclient.android.mobile.MineScreens;
import com.talletia.iptvclient.android.mobile.home.tab.helper.TabHostManager;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;
import unnamed.CustomColumnDao;
import unnamed.CustomDbHelper;

/** The user's columns and bottom menu, kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class CustomColumnMenuFragmentTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private MineScreens screens;

    @Before
    public void signIn() {
        MineScreens.signIn("iptv001", "123456");
        screens = new MineScreens();
    }

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void programmesOfMyColumnAreListedAndDeleted() {
        // Writes go straight to the database, so the page must list rows it did not create itself.
        CustomColumnDao column = new CustomColumnDao(new CustomDbHelper(RuntimeEnvironment.getApplication()));
        // Each row uses its code as both programme code and name, with type 1 and column 0001, for
        // the signed-in account iptv001.
        for (String code : new String[] {"P001", "P002"}) {
            ContentValues row = new ContentValues();
            row.put("ProgramCode", code);
            row.put("ProgramName", code);
            row.put("ProgramType", "1");
            row.put("ColumnCode", "0001");
            row.put("Account", "iptv001");
            column.insert(row);
        }
        CustomColumnFragment page = screens.open(new CustomColumnFragment());
        GridView grid = (GridView) page.getView().findViewById(R.id.pull_refresh_grid);
        // Two rows inserted, two grid items.
        assertEquals(2, grid.getAdapter().getCount());

        // Edit mode, select all and delete lead to a confirmation dialog, whose OK button carries
        // out the deletion.
        page.getView().findViewById(R.id.ll_edit).performClick();
        page.getView().findViewById(R.id.tv_selected_all).performClick();
        page.getView().findViewById(R.id.fl_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.more_logout_dialog_ok).performClick();
        MineScreens.idle();

        assertEquals(0, grid.getAdapter().getCount());
        // The proxy's query for the account must find nothing, which shows that the deletion
        // reached the database and not only the adapter.
        assertTrue(BaseApp.getInstance().getDatabaseProxy().queryCustomColumns("iptv001").isEmpty());
    }

    @Test
    public void aTabLeavesTheBottomMenuAndComesBackButHomeStays() {
        CustomMenuFragment menu = screens.open(new CustomMenuFragment());
        GridView bottom = (GridView) menu.getView().findViewById(R.id.gv_bottom_menu);
        // The bottom menu starts with all five tabs.
        assertEquals(5, bottom.getAdapter().getCount());
        // The first item cannot leave: its tap only shows the tip toast, and the later count shows
        // it stayed.
        bottom.performItemClick(null, 0, 0);
        MineScreens.idle();
        assertEquals(menu.getString(R.string.custom_menu_tips_two), ShadowToast.getTextOfLatestToast());
        // Position 1 leaves, and complete saves the change, so four tabs remain selected.
        bottom.performItemClick(null, 1, 1);
        menu.getView().findViewById(R.id.tv_complete).performClick();
        MineScreens.idle();
        assertEquals(4, TabHostManager.getInstance().getSelectedTabs().size());

        // The menu is opened again to read the saved state, where the removed tab is the only item
        // of the slide menu.
        menu = screens.open(new CustomMenuFragment());
        GridView slide = (GridView) menu.getView().findViewById(R.id.gv_slide_menu);
        assertEquals(1, slide.getAdapter().getCount());
        // Tapping that item and completing puts it back, for five tabs again.
        slide.performItemClick(null, 0, 0);
        menu.getView().findViewById(R.id.tv_complete).performClick();
        MineScreens.idle();
        assertEquals(5, TabHostManager.getInstance().getSelectedTabs().size());
    }
}
