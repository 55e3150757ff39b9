/*
 * Abstract base presenter for the device pairing screens. A subclass supplies the status model
 * through getDevStatusModel, which the constructor calls exactly once, and implements startConfig.
 * The constructor registers the instance on the SDK event bus and onDestroy unregisters it, so
 * each presenter must be destroyed to stop receiving events. The status model feeds tip text and
 * the guide image to the view. Success and failure paths record result code 1 or 2 on the shared
 * ConfigBusinessLogUpdate singleton, and onDestroy turns that code into a success, failure or
 * cancel log entry.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.event.WifiChoosePageEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.WifiChoosePageEventModel;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.result.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.deviceconfig.result.activity.ConfigFailureActivity;
import com.tuya.smart.deviceconfig.result.activity.ConfigHelpActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.HashMap;
import java.util.Map;

public abstract class DeviceConfigPresenter extends BasePresenter implements DevConfigChangeFragmentEvent, WifiChoosePageEvent, PageCloseEvent {

    protected static final String TAG = "DeviceConfigPresenter";

    protected final IDeviceConfigView mView;
    /**
     * Assigned only by showFailureTip; it holds the dialog that method created.
     */
    protected Dialog mFailuerDialog;

    /**
     * May be null when a subclass returns none, so requestViewData, gotoHelpActivity and the
     * failure dialog all check it before use.
     */
    protected IDeviceStatusModel mDevStatusModel;

    protected Context mContext;

    public final static String EXTRA_CONFIG_FROM_CHANGE = "extra_config_from_change";
    public static final String EXTRA_CONFIG_TYPE = "config_type";

    public static final String AP_HELP_URL = "AP_HELP_URL";
    public static final String EZ_HELP_URL = "EZ_HELP_URL";

    /**
     * 各配网presenter初始化，获取配置状态model
     */
    public DeviceConfigPresenter(Context context, IDeviceConfigView view) {
        mContext = context;
        mView = view;
        // This call runs while the base constructor is still executing, before any subclass field
        // initializers, so implementations cannot rely on their own fields here.
        mDevStatusModel = getDevStatusModel(context);
        // Paired with the unregister call in onDestroy; the event handlers below only fire while
        // registered.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * 刷新小版页面内容
     */
    public void requestViewData() {
        if (mDevStatusModel == null) {
            return;
        }
        // Without add-button text there is nothing to show, and the delayed runnable below would
        // pass null to the view, so the whole refresh is skipped.
        if (mDevStatusModel.getAddBtText() == null) {
            return;
        }
        mView.setTvTip(mDevStatusModel.getAddBtTextNext(), mDevStatusModel.getHelpBtText());
        // The scroll tip is set 500 ms after the other content, and the runnable reads
        // mDevStatusModel again when it runs rather than capturing the text now.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mView.setScrollBottomTip(mDevStatusModel.getAddBtText());
            }
        }, 500);
        mView.showImageGuide(mDevStatusModel.getTipIconUrl());
    }

    /**
     * 获取对应状态机
     */
    public abstract IDeviceStatusModel getDevStatusModel(Context context);

    /**
     * 开始配置
     */
    public abstract void startConfig();

    protected void addFragment(BaseFragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        mView.addFragmentWithDefaultAnimation(fragment);
    }

    protected void showSuccessFragment(BindDeviceSuccessFragment bindDeviceSuccessFragment) {
        mView.addFragmentWithDefaultAnimation(bindDeviceSuccessFragment);
        // Result code 1 is what onDestroy reports as "success".
        ConfigBusinessLogUpdate.getInstance().setConfigResult(1);
    }

    /**
     * Empty by default; subclasses that need fragment switching or Wi-Fi page events override
     * these handlers.
     */
    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel devConfigSwitchFragmentEvent) {
    }

    @Override
    public void onEvent(WifiChoosePageEventModel wifiChoosePageEvent) {
    }

    /**
     * 跳转帮助页面
     */
    public void gotoHelpActivity(BaseDeviceConfigActivity baseConfigActivity) {
        if (mDevStatusModel == null) {
            return;
        }
        if (mDevStatusModel.getHelpUrl() == null) {
            return;
        }
        // Passes true for isFromBase, marking the base pairing flow as the entry path.
        gotoHelpActivity(baseConfigActivity, mDevStatusModel.getHelpUrl(), true);
    }

    /**
     * 跳转帮助H5界面
     *
     * @param isFromBase 是否为基础配网错误/帮助界面跳转
     */
    public static void gotoHelpActivity(Activity baseConfigActivity, String uri, boolean isFromBase) {
        // Static so screens that have no presenter can open the same help web view; the page to
        // load travels in the "Uri" extra.
        Intent intent = new Intent(baseConfigActivity, ConfigDeviceWebViewActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Uri", uri);
        intent.putExtra("extra_from_base_handle_config", isFromBase);
        baseConfigActivity.startActivity(intent);
    }

    /**
     * 取消配网
     */
    public void cancelConfig() {
        mView.cancelConfigFlow();
    }

    /**
     * 跳转配网失败界面
     */
    protected void startFailureActivity(int configWay, String apHelpUrl, String ezHelpUrl) {
        Intent intent = new Intent(mContext, ConfigFailureActivity.class);
        intent.putExtra("CONFIG_WAY", configWay);
        intent.putExtra(AP_HELP_URL, apHelpUrl);
        intent.putExtra(EZ_HELP_URL, ezHelpUrl);
        mContext.startActivity(intent);
        // The current fragments are cleared once the failure screen has been launched.
        mView.clearFragments();
    }

    protected void showFailureTip() {
        mFailuerDialog = FamilyDialogUtils.showCustomConfirmAndCancleDialog((Activity) mContext, "", "",
                LayoutInflater.from(mContext).inflate(R.layout.config_failure_icon_layout, null),
                mContext.getString(R.string.ty_ez_help),
                mContext.getString(R.string.ty_ez_status_failed_know),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // Confirm finishes the hosting activity and returns true, while cancel
                        // opens help and returns false.
                        mView.finishActivity();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        // Help URLs come from the status model data, so when the model or its data
                        // is null the cancel action opens nothing.
                        if (mDevStatusModel != null && mDevStatusModel.getData() != null) {
                            goForHelp(mDevStatusModel.getData().getApHelpUrl(), mDevStatusModel.getData().getEzHelpUrl());
                        }
                        return false;
                    }
                });
        // Result code 2 is what onDestroy reports as "failure".
        ConfigBusinessLogUpdate.getInstance().setConfigResult(2);
    }

    public void goForHelp(String apHelpUrl, String ezHelpUrl) {
        Intent intent = new Intent(mContext, ConfigHelpActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra(AP_HELP_URL, apHelpUrl);
        intent.putExtra(EZ_HELP_URL, ezHelpUrl);
        intent.putExtra("Title", mContext.getString(R.string.ty_ez_help));
        // The FAQ page is optional: "Uri" is set only when the stored string is non-empty, so
        // otherwise the help screen gets only the AP and EZ URLs.
        String url = PreferencesUtil.getString("common_config_faq");
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("Uri", url);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        // Releases the shared BindDeviceManager singleton together with this presenter.
        BindDeviceManager.getInstance().onDestroy();
        ConfigBusinessLogUpdate mLogUpdate = ConfigBusinessLogUpdate.getInstance();
        // A log entry is written only when a business log was started. A result code other than 1
        // or 2, for example when the user leaves before pairing ends, is logged as "cancel".
        if (mLogUpdate.isUpdateStart()) {
            Map<String, Object> map = new HashMap<String, Object>();
            if (mLogUpdate.getConfigResult() == 1) {
                map.put("config_result", "success");
            } else if (mLogUpdate.getConfigResult() == 2) {
                map.put("config_result", "failure");
            } else {
                map.put("config_result", "cancel");
            }
            mLogUpdate.endUpdateBusinessLog(map);
        }
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        // Any page-close event exits the view, whichever screen posted it.
        mView.exit();
    }
}
