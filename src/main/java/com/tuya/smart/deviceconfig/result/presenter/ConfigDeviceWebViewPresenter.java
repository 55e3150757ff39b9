/*
 * Registers a web plugin named "TYSmartConfig", backed by TuyaConfigDeviceProxy and bound to the
 * view's web view, when the presenter is built. It removes the plugin by the same name when the
 * presenter is destroyed.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.view.IConfigDeviceWebViewView;
import com.tuya.smart.deviceconfig.plugin.TuyaConfigDeviceProxy;

import unnamed.WebPluginRegistry;

public class ConfigDeviceWebViewPresenter extends BasePresenter {

    private Context mContext;
    private final IConfigDeviceWebViewView mView;

    public ConfigDeviceWebViewPresenter(Context context, IConfigDeviceWebViewView view) {
        mContext = context;
        mView = view;
        // This call must come after both fields are assigned, because registration reads mView and
        // mContext.
        initPlugin();
    }

    private void initPlugin() {
        WebPluginRegistry.register("TYSmartConfig", TuyaConfigDeviceProxy.class, mView.getWebView(), mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The name here must match the one passed to register, or the plugin stays registered
        // after the presenter is gone.
        WebPluginRegistry.unregister("TYSmartConfig");
    }
}
