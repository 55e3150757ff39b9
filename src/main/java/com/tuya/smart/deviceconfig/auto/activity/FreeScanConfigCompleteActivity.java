/*
 * Builds one plain text list of the scan's outcome from two JSON extras: added devices first, by
 * name, then failures, as name and error text. The added devices' ids are gathered as the list is
 * built and kept for the done button. That button returns them with RESULT_OK and closes the
 * screen.
 */
package com.tuya.smart.deviceconfig.auto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The end of setting up what a free scan found: the devices added ("activedBeansJson") and those
 * that failed, with the reason ("unBindBeansJson"); "done" closes it, handing back the ids of the
 * devices added ("config_success_id_list").
 */
public class FreeScanConfigCompleteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_fragment_bind_device_success);
        List<String> rows = new ArrayList<>();
        // Final so the click listener can read it. It holds the ids in the same order as the added
        // rows.
        final ArrayList<String> addedIds = new ArrayList<>();
        // A missing extra can yield no list, hence the null checks. An empty or missing input
        // shows no rows and returns an empty id list.
        List<DeviceBean> added = JSONArray.parseArray(getIntent().getStringExtra("activedBeansJson"), DeviceBean.class);
        if (added != null) {
            for (DeviceBean deviceBean : added) {
                rows.add(deviceBean.getName());
                addedIds.add(deviceBean.getDevId());
            }
        }
        List<ConfigErrorRespBean> failed = JSONArray.parseArray(getIntent().getStringExtra("unBindBeansJson"), ConfigErrorRespBean.class);
        if (failed != null) {
            for (ConfigErrorRespBean bean : failed) {
                // For example, a failed device named Lamp with error text Timeout shows as "Lamp
                // Timeout".
                rows.add(bean.getName() + " " + bean.getErrorMsg());
            }
        }
        ((ListView) findViewById(R.id.lv_devices)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the added ids go back; the failures are not reported to the caller.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("config_success_id_list", addedIds));
                finish();
            }
        });
    }
}
