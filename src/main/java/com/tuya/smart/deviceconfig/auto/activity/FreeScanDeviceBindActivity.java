/*
 * Turns the scan's JSON bean into arguments for the gateway bind fragment, namely the gateway's
 * hgw bean as a parcelable and the scan's config id, then hosts that fragment.
 */
package com.tuya.smart.deviceconfig.auto.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanGatewayBindFragment;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Binds a wired gateway the free scan found (extra "configBean", the scan's bean as JSON) and
 * answers with how it went.
 */
public class FreeScanDeviceBindActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_free_scan_bind);
        initToolbar();
        setTitle(getString(R.string.ty_add_device));
        // Precondition: the extra must parse and must carry gateway info, since the chain below
        // reads it without checks.
        DeviceScanConfigBean configBean = JSONObject.parseObject(getIntent().getStringExtra("configBean"), DeviceScanConfigBean.class);
        Bundle arguments = new Bundle();
        arguments.putParcelable("hgwBean", configBean.getGwInfoBean().getHgwBean());
        arguments.putString("configId", configBean.getDeviceConfigId());
        FreeScanGatewayBindFragment fragment = new FreeScanGatewayBindFragment();
        fragment.setArguments(arguments);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the one already present, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_free_scan_bind, fragment).commit();
        }
    }
}
