/*
 * Top-bar menu helper for group panels. It looks the group up by the config's group ID to get the
 * title. It opens the more screen with the config's device ID, that title and the group ID.
 */
package com.tuya.smart.panel.reactnative.viewmanager.topbar;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.reactnative.config.PanelConfig;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * 组控制页面面板的管理器
 *
 */
public class GroupPanelTopMenuKit extends BaseTopMenuKit {

    GroupPanelTopMenuKit(PanelConfig config) {
        super(config);
    }

    @Override
    public String getTitle() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mConfig.getGroupID());
        // An unknown group ID gives an empty title rather than null.
        return groupBean == null ? "" : groupBean.getName();
    }

    @Override
    public void gotoMoreActivity(Activity activity) {
        PanelMoreActivity.gotPanelMoreActivity(activity, getMenuType(), this.mConfig.getDeviceID(), getTitle(), this.mConfig.getGroupID());
    }

    @Override
    public int getMenuType() {
        // Shared data gives 5 and anything else gives 3; gotoMoreActivity passes this code
        // straight to the more screen.
        if (mConfig.isShareData()) {
            return 5;
        } else {
            return 3;
        }
    }
}
