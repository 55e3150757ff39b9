/*
 * Drives the gateway-list screen. config opens a GatewayBindDeviceFragment for a chosen HgwBean
 * and starts or continues business logging. onEventMainThread then swaps the screen's content
 * according to page-change events from the event bus, which reach this presenter only between
 * constructor registration and onDestroy. Success shows a success fragment and records result 1.
 * Failure shows a dialog and records result 2; its help action opens ConfigHelpActivity with URLs
 * from GWDevStatusModel.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.result.activity.ConfigHelpActivity;
import com.tuya.smart.deviceconfig.wired.fragment.GatewayBindDeviceFragment;
import com.tuya.smart.deviceconfig.wired.fragment.GatewayBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.wired.model.GWDevStatusModel;
import com.tuya.smart.deviceconfig.wired.view.IGatewayConfigView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;

public class GatewayListPresenter extends BasePresenter implements DevConfigChangeFragmentEvent {
    private Context mContext;
    private IGatewayConfigView mView;
    private IDeviceStatusModel mDevStatusModel;


    public GatewayListPresenter(Context context, IGatewayConfigView iZigbeeConfigView) {
        super(context);
        mContext = context;
        mView = iZigbeeConfigView;
        // The status model is read only later, when the failure dialog's help action needs its
        // URLs.
        mDevStatusModel = getDevStatusModel(context);
        TuyaSdk.getEventBus().register(this);
    }

    public void config(HgwBean hgwBean){
        GatewayBindDeviceFragment fragment = new GatewayBindDeviceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("hgwBean", hgwBean);
        fragment.setArguments(bundle);
        mView.showFragment(fragment);
        mView.hidelistView();

        ConfigBusinessLogUpdate mLogUpdate = ConfigBusinessLogUpdate.getInstance();
        HashMap<String, Object> map = new HashMap<>();
        map.put("config_type","gw");
        // Logging starts only once: if a business log is already running, the gateway config type
        // is added to it; otherwise a new log starts with this map and a fixed key string.
        if (mLogUpdate.isUpdateStart()){
            mLogUpdate.trackUpdateBusinessLog(map);
        }else {
            mLogUpdate.startUpdateBusinessLog(map,
                    "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        // Codes arrive from TuyaConfigEventSender.sendDevConfigChangePage, as
        // GatewayDevBindPresenter sends them; any code not listed here is ignored.
        switch (event.getSwitchStatus()) {
            case 30003:
                mView.clearFragments();
                break;
            case 40001:
                showConfigSuccess(event.getBundle());
                break;
            case 40002:
                showFailureTip();
                break;
        }
    }

    /**
     * Called from the constructor, so a subclass override runs before that subclass's own fields
     * are initialised.
     */
    public IDeviceStatusModel getDevStatusModel(Context context){
        return new GWDevStatusModel(context);
    }

    protected void showFailureTip() {
        // mContext must be an Activity because it is cast for the dialog, which shows the failure
        // icon layout with an empty title and message.
        FamilyDialogUtils.showCustomConfirmAndCancleDialog((Activity) mContext, "", "", LayoutInflater.from(mContext).inflate(R.layout.config_failure_icon_layout, null), mContext.getString(R.string.ty_ez_help),
                mContext.getString(R.string.ty_ez_status_failed_know),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        mView.finishActivity();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        // Help passes both the AP and EZ help URLs from the status model's data.
                        goForHelp(mDevStatusModel.getData().getApHelpUrl(), mDevStatusModel.getData().getEzHelpUrl());
                        return false;
                    }
                });
        // The failure result is recorded when the dialog is shown, not when a button is pressed.
        ConfigBusinessLogUpdate.getInstance().setConfigResult(2);
    }

    public void goForHelp( String apHelpUrl, String ezHelpUrl) {
        Intent intent = new Intent(mContext, ConfigHelpActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("AP_HELP_URL", apHelpUrl);
        intent.putExtra("EZ_HELP_URL", ezHelpUrl);
        intent.putExtra("Title", mContext.getString(R.string.ty_ez_help));

        // A FAQ URL saved under "common_config_faq" is added as "Uri" only when it is non-empty;
        // otherwise ConfigHelpActivity gets just the two help URLs.
        String localFaqUrl = PreferencesUtil.getString("common_config_faq");
        if (!TextUtils.isEmpty(localFaqUrl)) {
            intent.putExtra("Uri", localFaqUrl);
        }
        mContext.startActivity(intent);
    }


    private void showConfigSuccess(Bundle bundle) {
        BindDeviceSuccessFragment fragment = new GatewayBindDeviceSuccessFragment();
        fragment.setArguments(bundle);
        mView.showFragment(fragment);
        // Success is recorded as result 1, against 2 in showFailureTip.
        ConfigBusinessLogUpdate.getInstance().setConfigResult(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps page events from reaching a destroyed view.
        TuyaSdk.getEventBus().unregister(this);
    }
}
