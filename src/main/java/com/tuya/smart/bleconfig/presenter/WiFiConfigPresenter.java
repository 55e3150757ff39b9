/*
 * Drives the Wi-Fi provisioning pages for a device known by its BLE uuid. start shows the Wi-Fi
 * choose page. A switch event with status 8 stores the SSID and password and swaps in the progress
 * page, carrying the token on. A config event for the same uuid then either stores the encrypted
 * password and shows the success page, or shows one failure dialog that finishes the activity or
 * opens a help page. The constructor registers on the event bus, so destroy must be called to
 * unregister and to dismiss any open dialog.
 */
package com.tuya.smart.bleconfig.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.bleconfig.R;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.bleconfig.activity.BleWifiChooseFragment;
import com.tuya.smart.bleconfig.activity.WifiConfigProgressFragment;
import com.tuya.smart.bleconfig.activity.WifiDeviceSuccessFragment;
import com.tuya.smart.bleconfig.event.ConfigProcessEvent;
import com.tuya.smart.bleconfig.event.type.ConfigProcessEventModel;
import com.tuya.smart.bleconfig.view.IWifiContract;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.AES;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BrowserActivity;

public class WiFiConfigPresenter implements ConfigProcessEvent, IWifiContract.Presenter, DevConfigChangeFragmentEvent {

    private static final String TAG = "WiFiConfigPresenter";

    /**
     * Keeps at most one failure dialog open. It is cleared by either dialog button and whenever a
     * new progress page starts.
     */
    private boolean isReadyDialog = false;

    private Activity context;

    private IWifiContract.View mView;

    /**
     * Used to filter config events, and then overwritten with the uuid from the matching event.
     */
    private String devUUID;

    private String deviceName;

    private String deviceId;

    private Dialog mDialog;

    private boolean mSupport5G;

    /**
     * Captured from the status-8 switch event and read on success to store the password for mSsid.
     */
    private String mPassword;

    private String mSsid;

    public WiFiConfigPresenter(Activity context, IWifiContract.View view, String devUUID, boolean support5g) {
        this.context = context;
        this.mView = view;
        this.devUUID = devUUID;
        this.mSupport5G = support5g;
        mView.setPresenter(this);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void start() {
        Bundle bundle = new Bundle();
        BleWifiChooseFragment fragment = new BleWifiChooseFragment();
        bundle.putBoolean("key_support_5G", mSupport5G);
        fragment.setArguments(bundle);
        bundle.putInt("config_type", TuyaConfigTypeEnum.EZ.getType());
        mView.initFragment(fragment);
    }

    @Override
    public void destroy() {
        TuyaSdk.getEventBus().unregister(this);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel switchFragmentEventModel) {
        // 8: switch from Wi-Fi input to the config progress page
        if (switchFragmentEventModel.getSwitchStatus() == 8) {
            // 传SSID和密码
            Bundle bundle = switchFragmentEventModel.getBundle();
            // A null bundle leaves the current page in place and keeps the old SSID and password.
            if (bundle != null) {
                Bundle next = new Bundle();
                mSsid = bundle.getString("extra_key_ssid");
                mPassword = bundle.getString("extra_key_pwd");
                next.putString("INTENT_CONFIG_DEV_SSID", mSsid);
                next.putString("INTENT_CONFIG_DEV_PASSWORD", mPassword);
                next.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
                next.putString("key_device_uuid", devUUID);
                // Clearing the flag here lets a failure in this new attempt show its dialog again.
                isReadyDialog = false;
                WifiConfigProgressFragment fragment = new WifiConfigProgressFragment();
                fragment.setArguments(next);
                mView.replaceFragment(fragment);
            }
        }
    }

    @Override
    public void onEvent(ConfigProcessEventModel model) {
        L.e(TAG, "onEvent: " + model);
        // Events for other devices are ignored. TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(devUUID, model.getUUID())) {
            deviceId = model.getDevId();
            deviceName = model.getDeviceName();
            devUUID = model.getUUID();
            if (model.getConfigStatus() == ConfigProcessEventModel.CONFIG_STATUS.SUCCESS) {
                // 添加成功，跳转至添加成功界面
                Bundle bundle = new Bundle();
                bundle.putString("key_deviceId", deviceId);
                bundle.putString("key_deviceName", deviceName);
                bundle.putString("key_uuid", devUUID);
                // Stored only when both values are non-empty. The key is the prefix plus the SSID,
                // so each network has one entry and a later success for the same SSID overwrites
                // it.
                if (!TextUtils.isEmpty(mPassword) && !TextUtils.isEmpty(mSsid)) {
                    // 保存密码
                    StorageHelper.setStringValue("TY_WIFI_PASSWD" + mSsid, AES.encryptString(mPassword, "YOUR_AES_KEY_16B"));
                }
                WifiDeviceSuccessFragment fragment = new WifiDeviceSuccessFragment();
                fragment.setArguments(bundle);
                mView.replaceFragment(fragment);
            } else {
                showFailureTip(model.getMsg());
            }
        }
    }

    private void showFailureTip(String msg) {
        if (!isReadyDialog) {
            isReadyDialog = true;
            // The confirm button finishes the activity. The other button clears the flag and looks
            // up the help URL, with its callback returning false where confirm returns true.
            mDialog = FamilyDialogUtils.showConfirmAndCancelDialog(context,
                    context.getString(R.string.ty_simple_confirm_title),
                    context.getString(R.string.ty_ez_status_failed_android),
                    context.getString(R.string.ty_ez_status_failed_know),
                    context.getString(R.string.ty_ez_help),
                    false,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            isReadyDialog = false;
                            context.finish();
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            isReadyDialog = false;
                            getDomainUrl();
                            return false;
                        }
                    }
            );
        }
    }

    /**
     * Asks the user service for the URL under a fixed biz code and key. The full-page loading view
     * is hidden on both outcomes: success opens the help page, and an error shows its message as a
     * toast.
     */
    private void getDomainUrl() {
        ProgressUtils.showLoadingViewFullPage(context);
        String bizCode = "faq";
        String key = "mesh4";
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey(bizCode, key, new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                ProgressUtils.hideLoadingViewFullPage();
                goForHelp(url);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.showToast(context, errorMsg);
            }
        });
    }

    /**
     * Opens the help page in the app's browser activity, with the help string as title and the
     * fetched URL as Uri.
     */
    private void goForHelp(String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Title", context.getString(R.string.ty_ez_help));
        intent.putExtra("Uri", url);
        context.startActivity(intent);
    }
}
