/*
 * Opens FamilyHomeActivity directly with the personal tab selected and reads the strings in its
 * menu list. Only three entries may remain, in the order given, with no sign-in and no route
 * involved.
 */
package com.tuya.smart.personal.mist;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {
    @Test
    public void menuHidesTheEntriesTheAppsStartHides() {
        Application application = RuntimeEnvironment.getApplication();
        // The "tab" extra with value "ty_personal" selects the personal tab when the activity is
        // built.
        Intent intent = new Intent(application, FamilyHomeActivity.class).putExtra("tab", "ty_personal");
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class, intent).setup().get();
        ListView menu = home.findViewById(R.id.lv_menu);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // This menu's adapter items are plain Strings, unlike the MenuBean rows on the
            // settings screens.
            titles.add((String) menu.getAdapter().getItem(i));
        }
        assertEquals(Arrays.asList("家庭管理", "消息中心", "扫一扫"), titles);
    }
}
