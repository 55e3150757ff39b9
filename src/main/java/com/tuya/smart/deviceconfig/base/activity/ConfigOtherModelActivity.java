/*
 * Lists the link modes stored in the shared device-type JSON and, when one is picked, switches to
 * the matching configuration screen. A pick writes the bean back to preferences and sets
 * ACTIVITY_BACK as the result, so a calling BaseDeviceConfigActivity finishes. It then calls
 * ActivityUtils2.finishLastActivities(2) and starts the new screen. Codes without a matching
 * screen are ignored.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.adapter.ConfigOtherModelAdapter;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.bluetooth.activity.DeviceBluetoothConfigActivity;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;
import com.tuya.smart.deviceconfig.wired.activity.DeviceWcConfigActivity;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ActivityJumper;
import unnamed.ActivityUtils2;
import unnamed.AppPreferencesUtil;

public class ConfigOtherModelActivity extends BaseActivity {
    private static final String TAG = "ConfigOtherModelActivity";

    private RecyclerView mRvConfigModel;
    private ConfigOtherModelAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_other_model);
        initToolbar();
        initView();
    }

    /**
     * Reads the same preference key that BaseDeviceConfigActivity.initMenu checks, so the list
     * shows the link modes that made the other-methods button appear.
     */
    private void initView() {
        String wrapString = AppPreferencesUtil.getString("wrapper_device_type_config_json");
        final DeviceTypeBean deviceTypeConfigWrapBean = JSONObject.parseObject(wrapString, DeviceTypeBean.class);
        mRvConfigModel = (RecyclerView) findViewById(R.id.rv_config_model);
        mRvConfigModel.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ConfigOtherModelAdapter(this, new ConfigOtherModelAdapter.OnItemClickListener() {
            @Override
            public void onClick(int configModel) {
                Intent intentNew = null;
                // Mode codes map to screens: 1 to DeviceEzConfigActivity, 2 to
                // DeviceApConfigActivity, 4 to DeviceCameraConfigActivity, 7 to
                // DeviceBluetoothConfigActivity and 8 to DeviceWcConfigActivity. For example,
                // tapping an entry with code 3 leaves intentNew null, and nothing happens.
                switch (configModel) {
                    case 1:
                        intentNew = new Intent(ConfigOtherModelActivity.this, DeviceEzConfigActivity.class);
                        break;
                    case 2:
                        intentNew = new Intent(ConfigOtherModelActivity.this, DeviceApConfigActivity.class);
                        break;
                    case 4:
                        intentNew = new Intent(ConfigOtherModelActivity.this, DeviceCameraConfigActivity.class);
                        break;
                    case 7:
                        intentNew = new Intent(ConfigOtherModelActivity.this, DeviceBluetoothConfigActivity.class);
                        break;
                    case 8:
                        intentNew = new Intent(ConfigOtherModelActivity.this, DeviceWcConfigActivity.class);
                        break;
                    default:
                        break;
                }

                if (null != intentNew) {
                    // The bean parsed at start is written back as JSON, so the next screen reads
                    // the same device-type data.
                    AppPreferencesUtil.set("wrapper_device_type_config_json", JSONObject.toJSONString(deviceTypeConfigWrapBean));
                    // Set before the earlier activities are finished and the next screen starts,
                    // so the caller's onActivityResult sees ACTIVITY_BACK and closes itself.
                    setResult(BaseDeviceConfigActivity.ACTIVITY_BACK);
                    finishLastActivity();
                    ActivityJumper.startActivity(ConfigOtherModelActivity.this, intentNew, 0, true);
                }
            }
        });

        mRvConfigModel.setAdapter(mAdapter);

        // The adapter's rows come straight from the bean's link modes; each row's code reaches the
        // click listener above.
        mAdapter.setmDatas(deviceTypeConfigWrapBean.getLinkModes());
    }

    private void finishLastActivity() {
        ActivityUtils2.finishLastActivities(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        // Titles the page and replaces the left toolbar item with a text-only Cancel that goes
        // through onBackPressed.
        setTitle(getResources().getString(R.string.ipc_connect_methods_list));

        TextView leftTv = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        leftTv.setText(getResources().getString(R.string.cancel));
        leftTv.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        leftTv.setCompoundDrawables(null, null, null, null);

    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
