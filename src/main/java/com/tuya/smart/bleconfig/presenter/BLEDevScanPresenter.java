/*
 * Runs the Bluetooth device scan screen: it turns model results into list updates and dialogs,
 * starts pairing when the user taps a device, and reacts to the pairing outcome. The constructor
 * registers a Bluetooth state receiver and an event-bus subscription. It also builds the model
 * with the shared handler, so the model's results come back through handleMessage.
 * checkScanPermission is the single entry that clears old results and restarts a scan; the rescan
 * dialogs call it again. onDestroy must run once at the end to undo both registrations and release
 * the model.
 */
package com.tuya.smart.bleconfig.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.tuya.bleconfig.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.ble.api.BleConfigType;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.bleconfig.bean.ScanDevItemBean;
import com.tuya.smart.bleconfig.business.BLEConfigActionBusiness;
import com.tuya.smart.bleconfig.model.BLEConfigConfigModel;
import com.tuya.smart.bleconfig.model.IBLEConfigModel;
import com.tuya.smart.bleconfig.view.IBLEScanView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BrowserActivity;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.List;

public class BLEDevScanPresenter extends BasePresenter implements PageCloseEvent {
    public static final String TAG = "scan:Presenter";
    /**
     * Message codes the model posts to mHandler; MSG_CONFIG_GET must carry a Result whose payload
     * is a ScanDeviceBean, or the cast in handleMessage throws.
     */
    public static final int MSG_CONFIG_GET = 1013;
    public static final int MSG_SCAN_UPDATE = 1015;
    public static final int MSG_SCAN_NOTHING = 1018;

    private IBLEConfigModel mModel;
    private IBLEScanView mView;
    private Activity mActivity;
    private CheckPermissionUtils checkPermission;
    private BLEConfigActionBusiness mBusiness;
    /**
     * Only the failure dialog is stored, so onDestroy can dismiss it if it is still open.
     */
    private Dialog mDialog;
    /**
     * Keeps configFail to one failure dialog at a time; either dialog button resets it so a later
     * failure can show a new one.
     */
    private boolean mHasADialogShown = false;

    /**
     * Expects an Activity whose launching intent may carry a "helpUrl" extra; getStringExtra gives
     * null when it is absent, and that null is passed to the model unchanged.
     */
    public BLEDevScanPresenter(Activity context, IBLEScanView view) {
        mView = view;
        mActivity = context;
        checkPermission = new CheckPermissionUtils(context);
        // Paired with unregisterReceiver in onDestroy; registering without that call would leak
        // the receiver past the Activity.
        mActivity.registerReceiver(mStatusReceive,new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        String helpUrl = context.getIntent().getStringExtra("helpUrl");
        mModel = new BLEConfigConfigModel(context, helpUrl, mHandler);
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Routes a tap on a device by config type. A single-type tap whose first device uses the
     * single BLE provider, and any Wi-Fi tap, start pairing with datas.get(0) only, so datas must
     * not be empty there. Other single, together and SIG-together taps pass the whole list with
     * mode 2 when every other shown device is already bound, otherwise mode 1. Unknown types do
     * nothing.
     */
    public void onDeviceClick(String configType, List<ScanDeviceBean> datas, ScanDevItemBean itemBean) {
        L.d(TAG, "onDeviceClick() called with: configType = [" + configType + "], datas = [" + datas + "]");
        if (BleConfigType.CONFIG_TYPE_SINGLE.getType().equals(configType)) {
            if (datas.get(0).getProviderName().equals(BleConfigType.PROVIDER_SINGLE_BLE.getType())) {
                mModel.startConfig(datas.get(0));
            } else {
                // Example: the shown list is [A (tapped, unbound), B (bound)], so
                // isAllScanDeviceBind gives true and mode 2 is used; if B were unbound, mode 1
                // would be used.
                mModel.startConfig(datas, configType, isAllScanDeviceBind(itemBean)?2:1);
            }
        } else if (BleConfigType.CONFIG_TYPE_TOGETHER.getType().equals(configType)
                || BleConfigType.CONFIG_TYPE_SIG_TOGETHER.getType().equals(configType)) {
            mModel.startConfig(datas, configType, isAllScanDeviceBind(itemBean)?2:1);
        }else if (BleConfigType.CONFIG_TYPE_WIFI.getType().equals(configType)){
            mModel.startConfig(datas.get(0));
        }
    }

    /**
     * Reacts only to Bluetooth being switched off, by offering a rescan; other states and other
     * actions fall through to default and are ignored.
     */
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // If the extra is missing, the default 0 matches no case and is ignored.
                        int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        L.d(TAG, "bluetooth state change:" + blueState);
                        switch (blueState) {
                            case BluetoothAdapter.STATE_OFF: {
                                showScanBleCloseDialog();
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CONFIG_GET:
                ScanDeviceBean scanDeviceBean = (ScanDeviceBean) ((Result) msg.obj).getObj();
                mView.addScanDeviceBean(scanDeviceBean);
                break;
            case MSG_SCAN_UPDATE:
                L.d(TAG, "MSG_SCAN_UPDATE");
                updateList();
                break;
            case MSG_SCAN_NOTHING:
                showScanNothingDialog();
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Shown when a scan finds nothing: confirm reruns the whole permission and scan chain, and
     * cancel closes the screen.
     */
    private void showScanNothingDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.ty_mesh_ble_discover_noconnect),
                mActivity.getString(R.string.ty_mesh_ble_rescan),
                mActivity.getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        checkScanPermission();
                    }

                    @Override
                    public void onCancelClick() {
                        mActivity.finish();
                    }
                });
    }

    public void updateList() {
        L.d(TAG, "MSG_SCAN_UPDATE");
        // Pulls the model's current list and pushes it to the view.
        mView.updateList(mModel.getBLEDevList());
    }

    //配置成功
    public void configSuccess(final String devId, String uuid, final String deviceName) {
        // The uuid is marked bound before the list is refreshed, so the view shows the new state.
        // Confirm opens the device panel; cancel leaves the user on the scan list.
        mModel.setBindData(uuid);
        mView.updateList(mModel.getBLEDevList());

        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                mActivity.getString(R.string.bluetooth_on_ok),
                CommonUtil.formatString(mActivity.getString(R.string.bluetooth_on_ok_ex),deviceName),
                mActivity.getString(R.string.bluetooth_on_viewdevices),
                mActivity.getString(R.string.bluetooth_on_add),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        gotoPanel(devId);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    public void alreadyBind(String errorCode, String errorDevId, String errorMsg, String errorIconUrl, String errorName) {
        // Passes an empty first argument, then forwards the error details to the model's success
        // page.
        mModel.jumpToSuccessFragment("", errorCode, errorDevId, errorMsg, errorIconUrl, errorName);
    }

    public void configFail() {
        // A second failure while the dialog is still open is ignored.
        if (!mHasADialogShown) {
            mHasADialogShown = true;
            mDialog = FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                    mActivity.getString(R.string.bluetooth_on_failure),
                    mActivity.getString(R.string.bluetooth_on_failure_ex),
                    mActivity.getString(R.string.ty_ez_status_failed_know),
                    mActivity.getString(R.string.ty_ez_help),
                    false,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            // The "got it" button closes the scan screen.
                            mHasADialogShown = false;
                            mActivity.finish();
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            mHasADialogShown = false;
                            // The help button looks up the help page address and opens it in a
                            // browser.
                            getDomainUrl();
                            return false;
                        }
                    });
        }
    }

    /**
     * Shows a full-page loader before the asynchronous domain query and hides it in both
     * callbacks. On success it opens that address in the browser; on error it shows the SDK's
     * message in a toast.
     */
    private void getDomainUrl() {
        ProgressUtils.showLoadingViewFullPage(mActivity);
        final String bizCode = "faq";
        final String key = "mesh4";

        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey(bizCode, key, new IQurryDomainCallback() {
            @Override
            public void onSuccess(String domain) {
                ProgressUtils.hideLoadingViewFullPage();
                goForHelp(domain);
            }

            @Override
            public void onError(String code, String error) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.showToast(mActivity, error);
            }
        });
    }

    /**
     * The extras are read by BrowserActivity; "Uri" holds the address returned by the domain
     * query.
     */
    private void goForHelp(String url){
        Intent intent = new Intent(mActivity, BrowserActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Title", mActivity.getString(R.string.ty_ez_help));
        intent.putExtra("Uri", url);
        mActivity.startActivity(intent);
    }

    //去控制面板
    private void gotoPanel(String devId) {
        // Sends the panel-open event first, then asks earlier activities to close.
        EventSender.sendDevControlPanelOpenedEvent(devId);
        EventSender.closeBeforeActivity();
    }

    // dialog 提示开启蓝牙
    private void showScanBleCloseDialog() {
        // Confirm reruns checkScanPermission, which starts the scan again once Bluetooth is back
        // on; cancel finishes the Activity.
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.bleconfig_ble_not_open),
                mActivity.getString(R.string.ty_mesh_ble_rescan),
                mActivity.getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        checkScanPermission();
                    }

                    @Override
                    public void onCancelClick() {
                        mActivity.finish();
                    }
                });
    }

    /**
     * Restarts scanning through a chain of checks. Without both Bluetooth permissions it only
     * shows a toast. Otherwise it empties the model and view first, then goes on only if the view
     * reports Bluetooth enabled and fine location is granted. If location is granted, a disabled
     * GPS provider leads to a settings dialog instead of a scan. A null LocationManager skips the
     * GPS check and scans directly.
     */
    public void checkScanPermission() {
        if (!CheckPermissionUtils.hasPermission(mActivity, Manifest.permission.BLUETOOTH_ADMIN)
                || !CheckPermissionUtils.hasPermission(mActivity, Manifest.permission.BLUETOOTH)) {
            ToastUtil.showToast(mActivity, "This version not support bluetooth");
        } else {
            clearSearchData();
            updateList();
            if (mView.checkAndOpenBle()) {
                // 222 is the request code passed with the location check; when it returns false,
                // no scan starts from here.
                if (checkPermission.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, 222)) {
                    LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        FamilyDialogUtils.showDefaultConfirmAndCancelDialog(mActivity,
                                mActivity.getString(R.string.ty_simple_confirm_title),
                                mActivity.getString(R.string.bleconfig_open_gps_tip),
                                new FamilyDialogUtils.ConfirmAndCancelListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        // Opens location settings with request code 223; the scan
                                        // is not started from this branch.
                                        mActivity.startActivityForResult(intent, 223);
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        mActivity.finish();
                                    }
                                });
                    } else {
                        mModel.requestScan(true);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(mStatusReceive);
        clearSearchData();
        TuyaSdk.getEventBus().unregister(this);
        if (mModel != null) {
            ((BaseModel) mModel).onDestroy();
            mModel = null;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void clearSearchData() {
        mModel.clearData();
    }

    /**
     * Returns true when every shown device other than the tapped one, matched by id, is bound; the
     * tapped device's own state is ignored. An empty list, or a list holding only the tapped
     * device, gives true. Example: [A (tapped), B (bound), C (unbound)] stops at C and returns
     * false.
     */
    private boolean isAllScanDeviceBind(ScanDevItemBean itemBean) {
        List<ScanDevItemBean> itemBeans = mView.getShowScanDevice();
        boolean isAllDeviceBind = true;
        for (ScanDevItemBean bean : itemBeans) {
            if (!TextUtils.equals(itemBean.getId(), bean.getId())) {
                if (!bean.isBind()) {
                    isAllDeviceBind = false;
                    break;
                }
            }
        }
        return isAllDeviceBind;
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        mActivity.finish();
    }
}
