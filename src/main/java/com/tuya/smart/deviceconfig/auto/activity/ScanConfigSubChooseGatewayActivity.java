/*
 * Filters the current home's devices to those whose product capability is 4097 and lists them by
 * name in a single-choice list. A tap returns the picked device's id and name and closes the
 * screen. The home id comes from the family micro-service, and the device list comes from the
 * SDK's data instance.
 */
package com.tuya.smart.deviceconfig.auto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The gateways of the current home, to pick the one whose sub-devices the scan looks for; the
 * pick goes back as "selectedGatewayId" and "selectedGatewayName" (result 100001).
 */
public class ScanConfigSubChooseGatewayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_scan_find_device);
        initToolbar();
        setTitle(getString(R.string.config_choose_gateway));
        setDisplayHomeAsUpEnabled();
        // Precondition: the family service is registered. Its current home decides which devices
        // are listed.
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Final for the click listener. Gateways and names fill together, so a row's position
        // indexes its device.
        final List<DeviceBean> gateways = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (DeviceBean deviceBean : TuyaHomeSdk.getDataInstance().getHomeDeviceList(familyService.getCurrentHomeId())) {
            // Devices without a product bean are skipped, so the capability read never hits null.
            // Example: of three devices with capabilities 4097, 0 and 4097, rows 0 and 1 are the
            // first and the third.
            if (deviceBean.getProductBean() != null && deviceBean.getProductBean().getCapability() == 4097) {
                gateways.add(deviceBean);
                names.add(deviceBean.getName());
            }
        }
        ListView list = (ListView) findViewById(R.id.lv_scan_found);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("selectedGatewayId", gateways.get(position).getDevId());
                data.putExtra("selectedGatewayName", gateways.get(position).getName());
                // The result code is 100001, not RESULT_OK, so the caller must check for that
                // code. Backing out returns RESULT_CANCELED with no data.
                setResult(100001, data);
                finish();
            }
        });
    }
}
