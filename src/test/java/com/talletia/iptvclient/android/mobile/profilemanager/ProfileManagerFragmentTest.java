/*
 * Robolectric test of the profile manager list and its detail and theme pages, hosted by
 * MineScreens. The list is measured and laid out at 480 by 800 so the RecyclerView makes child
 * rows that can be clicked. The layout is redone after a removal so the children match the adapter
 * again. The test then opens another profile's detail, chooses the kids theme and goes back,
 * expecting the detail to show it.
 */
package com.talletia.iptvclient.android.mobile.profilemanager;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.iptvclient.android.mobile.MineScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class ProfileManagerFragmentTest {

    private final MineScreens screens = new MineScreens();

    @After
    public void close() {
        screens.close();
    }

    /**
     * A RecyclerView makes its child views during layout; exact 480 by 800 specs give it a fixed
     * area to fill.
     */
    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void aProfileIsRemovedAndAnotherGetsItsTheme() {
        ProfileManagerFragment manager = screens.open(new ProfileManagerFragment());
        RecyclerView list = (RecyclerView) manager.getView().findViewById(R.id.listview_profile_manager);
        layout(list);
        assertEquals(100, list.getAdapter().getItemCount());

        ViewGroup first = (ViewGroup) list.getChildAt(0);
        // Child 2 of the first row removes that profile, taking the count from 100 to 99.
        first.getChildAt(2).performClick();
        assertEquals(99, list.getAdapter().getItemCount());
        layout(list);

        // After the new layout, child 1 is a remaining profile row. Clicking it opens the detail
        // page, which is on top once the looper idles.
        list.getChildAt(1).performClick();
        MineScreens.idle();
        ProfileManagerDetailFragment detail = (ProfileManagerDetailFragment) screens.activity.getTopFragment();
        MineScreens.click(detail.getView(), R.id.profile_detail_theme);
        MineScreens.idle();
        ProfileManagerThemeFragment theme = (ProfileManagerThemeFragment) screens.activity.getTopFragment();
        MineScreens.click(theme.getView(), R.id.profile_theme_kids);
        assertEquals(View.VISIBLE, theme.getView().findViewById(R.id.profile_theme_kids_click).getVisibility());
        MineScreens.click(theme.getView(), R.id.profile_theme_back);
        MineScreens.idle();

        // The detail is read again from the top of the stack after the theme page closes.
        detail = (ProfileManagerDetailFragment) screens.activity.getTopFragment();
        assertEquals("kids", ((TextView) detail.getView().findViewById(R.id.profile_theme_text)).getText().toString());
    }
}
