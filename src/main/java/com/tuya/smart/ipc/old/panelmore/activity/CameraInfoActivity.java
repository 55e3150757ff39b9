/*
 * Lists three read-only rows for one device: its name, its id, and whether it is online. The
 * device is the one whose id BaseListActivity holds in mDevId, and its data comes from
 * TuyaHomeSdk's data instance. The static helper builds the Intent, carrying the id under
 * "extra_camera_uuid".
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app knows of a camera: its name, id and whether it is online.
 */
public class CameraInfoActivity extends BaseListActivity {

    public static Intent getGotoCameraInfoActivityIntent(String devId, Context context) {
        return new Intent(context, CameraInfoActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no device bean exists for the id, updateSettingList is never called and the list
        // gets no rows from here.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            List<IDisplayableItem> items = new ArrayList<>();
            items.add(new NormaItem(getString(R.string.ipc_info_name), deviceBean.getName()));
            items.add(new NormaItem(getString(R.string.ipc_info_id), deviceBean.getDevId()));
            // The status row shows a localized online or offline label rather than the raw
            // boolean.
            items.add(new NormaItem(getString(R.string.ipc_info_status),
                    getString(deviceBean.getIsOnline() ? R.string.ipc_info_online : R.string.ipc_info_offline)));
            updateSettingList(items);
        }
    }

    /**
     * The base list screen takes its title from here.
     */
    @Override
    String getActivityTitle() {
        return getString(R.string.ipc_info_title);
    }
}
