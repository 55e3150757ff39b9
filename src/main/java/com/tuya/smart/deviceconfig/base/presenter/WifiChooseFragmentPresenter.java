/*
 * Drives the Wi-Fi selection step of device pairing: it reads the SSID and password from the view,
 * checks Wi-Fi state, location settings and permission, and leads the user through confirmation
 * dialogs before fetching an activator token and posting a page-change event that carries the
 * credentials. confirm() is the entry point; it routes to the no-Wi-Fi dialog, the empty-SSID
 * dialog, or the subclass's checkWifiInfo(), whose shown overload passes through the password
 * checks into gotoBindStep and requestBindStep. A connectivity receiver, registered and
 * unregistered by the host, reruns checkWifiNetworkStatus on each network change to refill the
 * SSID and any stored password. The context is cast to Activity throughout, so it must be an
 * Activity.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuya.smart.deviceconfig.utils.BindDeviceUtils;
import com.tuya.smart.deviceconfig.utils.NetUtil;
import com.tuya.smart.deviceconfig.utils.PermissionUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.AES;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * Subclasses supply only the no-argument checkWifiInfo(); dialogs, token fetching and network
 * watching all live here.
 */
public abstract class WifiChooseFragmentPresenter extends BasePresenter {
    private static final String TAG = "WifiChooseFragmentPresenter";

    public Context mContext;
    public IWifiChooseView mView;
    public BaseFragment mFragment;
    protected String ssid;
    protected String passWord;
    /**
     * When true, the constructor hides the 5G tip and gotoBindStep skips the 5 GHz band check.
     */
    protected boolean mIsSupoort5gWifi;
    public static final int CODE_FOR_LOCATION_PERMISSION = 222;
    /**
     * Request code for the system location settings screen; the result is delivered to mFragment
     * under this code.
     */
    public static final int PRIVATE_CODE = 1315;
    /**
     * When true, checkWifiNetworkStatus does not pop the no-Wi-Fi dialog after losing Wi-Fi.
     */
    private boolean mIsBackend = false;
    /**
     * Key passed to AES.decryptString to decrypt the password stored per SSID in
     * checkWifiNetworkStatus.
     */
    public static final String S_PS_AES_KEY = "YOUR_AES_KEY_16B";

    public WifiChooseFragmentPresenter(Context context, IWifiChooseView view, BaseFragment fragment, boolean isSupport5GWifi) {
        super(context);
        this.mContext = context;
        this.mView = view;
        this.mFragment = fragment;
        this.mIsSupoort5gWifi = isSupport5GWifi;
        if (mIsSupoort5gWifi) {
            mView.hide5GtipsView();
        }
    }

    public void setIsBackend(boolean isBackend) {
        this.mIsBackend = isBackend;
    }

    /**
     * Acts only when the view shows no SSID while Wi-Fi is not disabled. If system location is
     * off, checkSystemGPSLocation has already shown its settings dialog and the permission check
     * is skipped.
     */
    public void showLocationError() {
        String ssid = mView.getSSID();
        if (TextUtils.isEmpty(ssid)) {
            if (!NetUtil.isWifiDisabled(mContext)) {
                if (checkSystemGPSLocation()) {
                    checkWifiLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, CODE_FOR_LOCATION_PERMISSION);
                }
            }
        }
    }

    @SuppressLint("JavaChineseString")
    public void checkWifiLocationPermission(final String permission, int code) {
        // Returns early when PermissionUtil.checkSinglePermission reports true for this permission
        // and request code.
        if (PermissionUtil.checkSinglePermission(permission, code, mContext)) {
            return;
        }
        final boolean ajust = PermissionUtil.shouldShowRequestPermissionRationale(permission, mContext);
        // When a rationale should be shown, no settings dialog is offered here.
        if (ajust) {
            return;
        }
        // The dialog that leads to the app settings page appears only when the view reports an
        // initiative check.
        if (mView.getIsInitativeCheck()) {
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                    mContext.getString(R.string.ty_simple_confirm_title),
                    mContext.getString(R.string.wifi_to_reopen_permission_location),
                    mContext.getString(R.string.setup),
                    mContext.getString(R.string.ty_cancel),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" URI with this app's package name makes the settings
                            // screen open on this app's detail page.
                            Uri uri = Uri.fromParts("package", mContext.getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    }

    /**
     * Returns the current location-service state. When it is off, the caller gets false, so
     * showLocationError stops before asking for permission.
     */
    public boolean checkSystemGPSLocation() {
        // Ask the user to open the system location settings when location is off
        boolean isOpen = PermissionUtil.checkSystemGPSLocation(mContext);
        if (!isOpen) {
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                    mContext.getString(R.string.ty_simple_confirm_title),
                    mContext.getString(R.string.ty_notify_location_setup),
                    mContext.getString(R.string.setup),
                    mContext.getString(R.string.ty_cancel),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Started through the fragment rather than the Activity, so the
                            // fragment receives the result under PRIVATE_CODE.
                            mFragment.startActivityForResult(intent, PRIVATE_CODE);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
        return isOpen;
    }

    public void cancel() {
        mFragment.getActivity().finish();
    }

    /**
     * The order of checks matters: a disabled Wi-Fi is handled before the SSID is looked at, so a
     * stale SSID in the view cannot lead into pairing.
     */
    public void confirm() {
        ssid = mView.getSSID();
        passWord = mView.getPwd();
        L.d(TAG, "ssid:" + ssid);
        if (NetUtil.isWifiDisabled(mContext)) {
            requestToLinkWifi();
        } else if (TextUtils.isEmpty(ssid)) {
            requestConfirmSsidEmpty();
        } else {
            checkWifiInfo();
        }
    }

    /**
     * Implementations choose the config type and are expected to call checkWifiInfo(int, String,
     * String) with the stored ssid and passWord.
     */
    protected abstract void checkWifiInfo();

    /**
     * The checks run in a fixed order: AP mode first, then an empty password, then a password
     * containing a space. For example, the password "a b" leads to the space dialog. Each dialog's
     * confirm button calls gotoBindStep directly with fresh view values, so the remaining checks
     * are skipped.
     */
    protected void checkWifiInfo(int configType, String ssid, String passWord) {
        if (BindDeviceUtils.isAPMode(mContext)) {
            requestConfirmAPWifiRight(configType, ssid);
        } else if (TextUtils.isEmpty(passWord)) {
            requestConfirmPwdEmpty(configType);
        } else if (passWord.contains(" ")){
            requestConfirmPwdContainSpace(configType);
        } else {
            gotoBindStep(configType, ssid, passWord);
        }
    }


    public void requestConfirmSsidEmpty() {
        FamilyDialogUtils.showDefaultConfirmDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.wifi_ssid_empty), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * The 5 GHz band is checked only when the view reports location permission and 5G is
     * unsupported; otherwise the code goes straight to the token request. Example: permission
     * granted, mIsSupoort5gWifi false, phone on 5 GHz, so request5GConfirm shows its dialog.
     */
    protected void gotoBindStep(int type, String ssid, String passWord) {
        if (mView.getLocationPermission()) {
            if (mIsSupoort5gWifi) {
                requestBindStep(type, ssid, passWord);
            } else {
                if (!NetUtil.is5GHz(mContext)) {
                    requestBindStep(type, ssid, passWord);
                } else {
                    request5GConfirm(type);
                }
            }
        } else {
            requestBindStep(type, ssid, passWord);
        }

    }

    /**
     * The product id comes from the Activity intent extra "intent_data_pid", and the home id from
     * the current family service. The button shows loading until either token callback clears it.
     */
    protected void requestBindStep(int status, String ssid, String passWord) {
        String pid = ((Activity) mContext).getIntent().getStringExtra("intent_data_pid");
        L.d(TAG, "pid: " + pid);
        mView.showButtonLoading(true);
        AbsFamilyService mFamilyServiceImpl = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        final long homeId = mFamilyServiceImpl.getCurrentHomeId();
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, pid, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                mView.showButtonLoading(false);
                // Passes the fetched token on with the same status, ssid and password, which calls
                // the private four-argument overload.
                gotoBindStep(status, ssid, passWord, token);
            }

            @Override
            public void onFailure(String s, String s1) {
                mView.showButtonLoading(false);
                // The second failure argument is shown to the user as a toast.
                ToastUtil.showToast(mContext, s1);
            }
        });
    }

    /**
     * A business-log event is sent each time this dialog is shown, and another when the user
     * chooses to continue.
     */
    private void request5GConfirm(final int configType) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ez_notSupport_5G_tip),
                mContext.getString(R.string.ez_notSupport_5G_continue),
                mContext.getString(R.string.ez_notSupport_5G_change),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Continuing calls requestBindStep directly, with the SSID and password
                        // re-read from the view, so the 5 GHz check is not repeated.
                        requestBindStep(configType, mView.getSSID(), mView.getPwd());
                        ConfigBusinessLogUpdate.getInstance().eventUpdateBusinessLog("8b2b755c1371405c2be398b8c155d70e");
                    }

                    @Override
                    public void onCancelClick() {
                        // Choosing to change network hands control back to the view.
                        mView.useOtherWifi();
                    }
                });
        ConfigBusinessLogUpdate.getInstance().eventUpdateBusinessLog("ed91aca05b712658626d59e3dc67d94e");
    }

    private void requestConfirmPwdEmpty(final int configType) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ty_add_network_nocode),
                mContext.getString(R.string.ty_add_network_nocode_goon),
                mContext.getString(R.string.action_back),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Re-enters gotoBindStep with the current view values, so pairing goes on
                        // with an empty password.
                        gotoBindStep(configType, mView.getSSID(), mView.getPwd());
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void requestConfirmPwdContainSpace(final int configType){
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ty_add_network_blank),
                mContext.getString(R.string.ty_add_network_nocode_goon),
                mContext.getString(R.string.action_back),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Re-enters gotoBindStep, so the password containing a space is kept as
                        // typed.
                        gotoBindStep(configType, mView.getSSID(), mView.getPwd());
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    public void requestToLinkWifi() {

        FamilyDialogUtils.showConfirmDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ty_ez_current_no_wifi),
                mContext.getString(R.string.ty_ap_connect_go),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        mView.useOtherWifi();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * The message is the formatted AP prompt containing the SSID, followed by the explanation
     * text. Confirming proceeds with pairing; cancelling sends the user to pick another network.
     */
    private void requestConfirmAPWifiRight(final int configType, String ssid) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                String.format(mContext.getString(R.string.ty_add_wifi_ap), ssid) + mContext.getString(R.string.ty_network_add_explanation),
                mContext.getString(R.string.ty_add_network_isap_confirm),
                mContext.getString(R.string.ty_add_network_isap_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        gotoBindStep(configType, mView.getSSID(), mView.getPwd());
                    }

                    @Override
                    public void onCancelClick() {
                        mView.useOtherWifi();
                    }
                });
    }

    /**
     * These bundle keys must match what the page receiving the config change event reads.
     */
    private void gotoBindStep(int status, String ssid, String pwd, String token) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_ssid", ssid);
        bundle.putString("extra_key_pwd", pwd);
        bundle.putString("extra_key_token", token);
        // Posts the page-change event with status as the config type, so the next pairing step
        // receives the ssid, password and token.
        TuyaConfigEventSender.sendDevConfigChangePage(status, bundle);
    }

    /**
     * Unlike checkWifiNetworkStatus, this only fills in the SSID and never restores a stored
     * password.
     */
    public void requestViewData() {
        L.d(TAG, "requestViewData ");
        if (NetUtil.isWifiConnected(mContext)) {
            String ssid = WiFiUtil.getCurrentSSID(mContext);
            if (!TextUtils.isEmpty(ssid)) {
                L.d(TAG, "requestViewData show ssid " + ssid);
                mView.showSSID(ssid);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    protected void checkWifiNetworkStatus() {
        L.d(TAG, "checkWifiNetworkStatus");
        // The network type is read on the calling thread (the receiver's), while the view updates
        // below run on the UI thread.
        final int newworkState = NetUtil.getNetWorkState(mContext);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    // Only a Wi-Fi network type triggers any update; other network types leave the
                    // view as it is.
                    if (newworkState == ConnectivityManager.TYPE_WIFI) {
                        if (NetUtil.isWifiConnected(mContext) && !NetUtil.isWifiDisabled(mContext)) {
                            L.d(TAG, "isWifiConnected");
                            String ssid = WiFiUtil.getCurrentSSID(mContext);
                            L.d(TAG, "currentSSID");
                            if (!TextUtils.isEmpty(ssid)) {
                                // Passwords are stored encrypted under "TY_WIFI_PASSWD" followed
                                // by the SSID. For example, the SSID "Home" is looked up under the
                                // key "TY_WIFI_PASSWDHome". With a null default, a missing entry
                                // skips decryption.
                                String pwd = StorageHelper.getStringValue("TY_WIFI_PASSWD" + ssid, null);
                                if (!TextUtils.isEmpty(pwd)) {
                                    mView.setWifiPass(AES.decryptString(pwd, S_PS_AES_KEY));
                                }
                            }
                            L.d(TAG, "show ssid " + ssid);
                            // The SSID is shown even when empty, which clears the field when the
                            // current SSID cannot be read.
                            mView.showSSID(ssid);
                        } else {
                            if (!mIsBackend) {
                                showNoWifiMessage();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the link-Wi-Fi dialog and switches the view to its no-Wi-Fi state.
     */
    private void showNoWifiMessage() {
        requestToLinkWifi();
        mView.showNoWifi();
    }

    /**
     * Only CONNECTIVITY_ACTION is registered, so in practice every delivery rechecks the network;
     * other actions are ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    checkWifiNetworkStatus();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Any exception from registration is printed and swallowed. The host should pair each call
     * with unRegisterWifiReceiver.
     */
    public void registerWifiReceiver() {
        try {
            mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering a receiver that was never registered throws, but that is caught and only
     * printed here.
     */
    public void unRegisterWifiReceiver() {
        try {
            if (mBroadcastReceiver != null) {
                mContext.unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the common config and opens its judge URL through the "tuyaweb" route, passed under
     * the key "Uri". A null bean, an empty URL or an error callback opens nothing.
     */
    public void goto5GExplainHelp() {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                if (commonConfigBean != null) {
                    String url = commonConfigBean.getJudge_url();
                    if (!TextUtils.isEmpty(url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Uri", url);
                        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "tuyaweb", bundle));
                    }
                }
            }

            @Override
            public void onError(String s, String s1) {

            }
        });
    }
}
