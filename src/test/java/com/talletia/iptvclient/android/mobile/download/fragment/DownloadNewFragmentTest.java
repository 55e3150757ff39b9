/*
 * Places an empty file in storage place 0, opens DownloadNewFragment and expects it listed by its
 * name without the extension. The filter popup then switches to another place; the stored path
 * type changes, the list is read again for that place, and the empty view shows.
 */
package com.talletia.iptvclient.android.mobile.download.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talletia.iptvclient.android.mobile.MineScreens;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uni.jdxt.app.R;
import unnamed.DownloadConfig;
import unnamed.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class DownloadNewFragmentTest {

    private final MineScreens screens = new MineScreens();

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void theDownloadedProgrammesOfTheChosenPlaceAreListed() throws Exception {
        // Storage place 0 is the one the fragment lists when it opens; the folder may not exist
        // yet, hence mkdirs.
        File folder = new File(StorageUtils.getStoragePath(screens.activity, 0));
        folder.mkdirs();
        // An empty file is enough: the list shows the file name without ".mp4".
        new File(folder, "P001.mp4").createNewFile();

        DownloadNewFragment downloads = screens.open(new DownloadNewFragment());
        ListView list = (ListView) downloads.getView().findViewById(R.id.download_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("P001", list.getAdapter().getItem(0));

        downloads.getView().findViewById(R.id.download_filter).performClick();
        // The filter is a PopupWindow, reached through Robolectric's record of the last popup the
        // application showed.
        PopupWindow filter = org.robolectric.Shadows.shadowOf(screens.activity.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.popwin_filter_stb_txtview).performClick();

        // Picking the set-top box entry stores path type 3 and refills the list for that place,
        // which holds no file.
        assertEquals(3, DownloadConfig.getInstance().getStoragePathType());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, downloads.getView().findViewById(R.id.download_empty).getVisibility());
    }
}
