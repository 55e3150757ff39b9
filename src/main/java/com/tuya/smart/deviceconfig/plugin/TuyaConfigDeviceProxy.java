/*
 * Web view plugin that maps four JavaScript action names to native config pages. Each recognized
 * action finishes the host Activity and sends an event that opens the Wi-Fi choice page with a
 * config type. execute returns true for those four names and false for any other name. initialize
 * must run first, because it stores the Activity that every handler finishes.
 */
package com.tuya.smart.deviceconfig.plugin;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import unnamed.CallBackContext;
import unnamed.PluginBase;

public class TuyaConfigDeviceProxy extends PluginBase {

    private Activity mActivity;

    @Override
    public void initialize(Context context, TuyaWebView webView, Object[] objects) {
        mContext = context;
        // The Activity comes from the second element of objects, which must exist and be an
        // Activity.
        mActivity = (Activity) objects[1];
    }

    @Override
    public boolean execute(String action, String args, CallBackContext callbackContext) {
        boolean isHandleJsAction = false;
        if ("pushActivatorAPModeView".equals(action)) {
            isHandleJsAction = true;
            gotoAPNextFragment();
        } else if ("pushActivatorEZModeView".equals(action)) {
            isHandleJsAction = true;
            gotoEZNextFragment();
        } else if ("pushBLEActivatorView".equals(action)) {
            isHandleJsAction = true;
            gotoBleFragment();
        } else if ("pushActivatorQCModeView".equals(action)) {
            isHandleJsAction = true;
            gotoQRCodeNextFragment();
        }
        return isHandleJsAction;
    }

    /**
     * The BLE action sends the EZ config type, the same type the EZ action sends.
     */
    private void gotoBleFragment() {
        mActivity.finish();
        TuyaConfigEventSender.sendWifiChoosePage(TuyaConfigTypeEnum.EZ);
    }


    private void gotoAPNextFragment() {
        mActivity.finish();
        TuyaConfigEventSender.sendWifiChoosePage(TuyaConfigTypeEnum.AP);
    }

    private void gotoEZNextFragment() {
        mActivity.finish();
        TuyaConfigEventSender.sendWifiChoosePage(TuyaConfigTypeEnum.EZ);
    }

    private void gotoQRCodeNextFragment() {
        mActivity.finish();
        TuyaConfigEventSender.sendWifiChoosePage(TuyaConfigTypeEnum.QC);
    }
}
