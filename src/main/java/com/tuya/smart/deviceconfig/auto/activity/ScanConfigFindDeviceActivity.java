/*
 * Lists the free scan's found devices by name and, on a tap, hands the chosen bean to the
 * presenter by its kind. The presenter first gets the whole found list, and the activity asks it
 * to run each kind of setup. The activity implements hideLoading for it. A gateway setup answer
 * comes back through onActivityResult and goes to the presenter with its config id and status. The
 * presenter is destroyed together with the activity.
 */
package com.tuya.smart.deviceconfig.auto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.presenter.ScanConfigDevicePresenter;
import com.tuya.smart.deviceconfig.auto.view.IScanFindConfigView;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.utils.ProgressUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The devices a free scan found ("scanFindBeansJson"); a tap sets one up the way its kind is set
 * up (see DeviceScanConfigBean).
 */
public class ScanConfigFindDeviceActivity extends BaseActivity implements IScanFindConfigView {
    /**
     * Created in onCreate and used until onDestroy.
     */
    private ScanConfigDevicePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_scan_find_device);
        initToolbar();
        setTitle(getString(R.string.ty_activator_find_device));
        setDisplayHomeAsUpEnabled();
        // Precondition: the extra must be present. Final so the click listener can index it. The
        // rows share its order, so a row's position picks its bean.
        final List<DeviceScanConfigBean> found = JSONArray.parseArray(getIntent().getStringExtra("scanFindBeansJson"), DeviceScanConfigBean.class);
        mPresenter = new ScanConfigDevicePresenter(this, this);
        mPresenter.setScanedDevBeans(found);
        List<String> names = new ArrayList<>();
        for (DeviceScanConfigBean bean : found) {
            names.add(bean.getDeviceConfigName());
        }
        ListView list = (ListView) findViewById(R.id.lv_scan_found);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setUp(found.get(position));
            }
        });
    }

    /**
     * Branches on the kinds listed in DeviceScanConfigBean. For example, a bean of type 7 with
     * status 4097 starts sub-mesh setup with "sigmesh". Unknown kinds do nothing.
     */
    private void setUp(DeviceScanConfigBean bean) {
        switch (bean.getDeviceType()) {
            // A Wi-Fi device that already joined only needs binding. The loading shown here is
            // closed by hideLoading, which the presenter can reach through IScanFindConfigView.
            case 1:
                ProgressUtil.showLoading(this, R.string.loading);
                // The id and the device go in as one-item lists, the form the presenter takes for
                // several devices.
                mPresenter.bindNewConfigDevs(Collections.singletonList(bean.getDeviceBean().getDevId()), Collections.singletonList(bean.getDeviceBean()));
                break;
            case 2:
                mPresenter.startBleConfig(bean);
                break;
            case 3:
                mPresenter.gotoBindGatewayDeviceActivity(bean);
                break;
            case 4:
                mPresenter.startGwMeshConfig(bean);
                break;
            // Types 5 and 7 share the mesh flow and differ only in the mesh name: 7 gives
            // "sigmesh" and 5 gives "bluemesh".
            case 5:
            case 7:
                String meshType = bean.getDeviceType() == 7 ? "sigmesh" : "bluemesh";
                // Only status 4097 starts setup; any other status shows the result the device
                // already has.
                if (bean.getConfigStatus() == 4097) {
                    mPresenter.startSubMeshConfig(bean, meshType);
                } else {
                    mPresenter.showSubMeshResult(bean, meshType);
                }
                break;
            case 6:
                mPresenter.startBleWifiConfig(bean);
                break;
            case 8:
                // The gateway sub-device is also passed as a one-item list.
                mPresenter.startGatewaySubDevs(Collections.singletonList(bean.getDeviceBean()));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2046 is handled. data is null when the opened screen closes without
        // setting a result, and a missing configStatus counts as false.
        if (requestCode == 2046 && data != null) {
            mPresenter.onGatewayConfigResult(data.getStringExtra("configId"), data.getBooleanExtra("configStatus", false));
        }
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
