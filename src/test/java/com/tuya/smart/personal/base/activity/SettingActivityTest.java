/*
 * Goes from the profiles tab of the home into SettingActivity and checks which rows it lists, that
 * the logout button is hidden, and that the voice switch in the first row writes its preference.
 * @After closes every activity opened through SmartHomeTestSupport so none of them outlives the
 * test.
 */
package com.tuya.smart.personal.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.tuya.smart.hometab.SmartHomeTestSupport;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uni.jdxt.app.R;
import unnamed.AppPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void closeTheHome() {
        SmartHomeTestSupport.close();
    }

    @Test
    public void settingsListTheirRowsAndSwitchTheVoice() {
        SmartHomeTestSupport.signIn("13800000001");
        FamilyHomeActivity home = SmartHomeTestSupport.openHome("profiles");
        home.findViewById(R.id.tv_setting).performClick();
        SettingActivity setting = SmartHomeTestSupport.next(home, SettingActivity.class);
        // Lets posted list loading finish before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = setting.findViewById(R.id.lv_setting);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Collects titles in adapter order, so the comparison below checks both which rows are
            // present and their order.
            titles.add(((MenuBean) list.getAdapter().getItem(i)).getTitle());
        }
        // BaseApp hides "about", the network diagnosis and signing out; the online environment offers no language switch
        assertEquals(Arrays.asList("声音", "消息推送设置", "清除缓存"), titles);
        // Signing out is hidden as a button as well as a row.
        assertEquals(View.GONE, setting.findViewById(R.id.btn_logout).getVisibility());

        // getView(0, null, list) inflates a fresh view for the first row, the voice row, and
        // clicking its switch stores true under "setting_voice_state".
        list.getAdapter().getView(0, null, list).findViewById(R.id.sw_menu).performClick();
        assertTrue(AppPreferencesUtil.getBoolean("setting_voice_state", false));
    }
}
