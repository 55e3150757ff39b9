package com.tuya.smart.ipc.old.panelmore.view;

import android.content.Intent;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * A list-style settings screen of a camera.
 */
public interface IBaseListView {
    void updateSettingList(List<IDisplayableItem> settingModeList);

    void gotoActivity(Intent intent);
}
