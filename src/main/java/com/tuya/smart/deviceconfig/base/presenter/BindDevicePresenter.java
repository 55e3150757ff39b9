/*
 * Base presenter for a device pairing screen; subclasses run the actual pairing through
 * stopConfig, onConfigFailure and jumpToFirstPage. The constructor reads the Wi-Fi name, password,
 * token and uuid from the fragment arguments, and startConfig shows the progress animation. Each
 * paired device goes through onConfigSuccess, which queues its UI download and records its id in
 * mDevList. For the first device only, it also stores the encrypted Wi-Fi password and writes the
 * network details to a cache file. confirmStopConfig ends the flow and asks for confirmation only
 * while no device has paired.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.utils.CacheUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.AES;
import com.tuya.smart.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.UIDownloadManager;

public abstract class BindDevicePresenter extends BasePresenter {
    private static final String TAG = "BindDevicePresenter";
    protected static final long CONFIG_TIME_OUT = 2 * 60L;

    protected final IBindDeviceView mView;
    protected final Activity mActivity;

    protected List<String> mDevList;

    protected String mSsid;
    protected String mPassword;
    protected String mToken;
    protected String mUuid;


    protected boolean mStop;

    /**
     * True before startConfig and again after a confirmed stop, so isCancel reports whether
     * pairing is currently idle.
     */
    protected boolean mCancelConfigDialog = true;

    /**
     * Set by the first successful device. Every later success only sends an update event and skips
     * the first-device steps.
     */
    protected boolean isNotifyActiveSuccess;

    public BindDevicePresenter(Activity activity, Fragment fragment,  IBindDeviceView deviceView) {
        mView = deviceView;
        mActivity = activity;
        mDevList = new ArrayList<>();
        initBundleData(fragment);
    }

    /**
     * The fragment must carry an arguments bundle; a fragment without one fails on the first
     * getString call.
     */
    private void initBundleData(Fragment fragment) {
        mSsid = fragment.getArguments().getString("INTENT_CONFIG_DEV_SSID");
        mPassword = fragment.getArguments().getString("INTENT_CONFIG_DEV_PASSWORD");
        mToken = fragment.getArguments().getString("INTENT_CONFIG_DEV_TOKEN");
        mUuid = fragment.getArguments().getString("INTENT_CONFIG_DEV_UUID");
        L.d(TAG, "ssid: " + mSsid);
    }

    public abstract void stopConfig();

    protected abstract void onConfigFailure(String code, String msg);

    protected abstract void jumpToFirstPage();

    public void startConfig() {
        mCancelConfigDialog = false;
        mView.showProgressAnimation();
    }

    /**
     * Shows the tip only while mDevList holds no device id.
     */
    public void onFindDevSuccess(String devId) {
        if (mDevList.isEmpty()) {
            mView.showDeviceFindTip(devId);
        }
    }

    public void onBindSuccess(String devId) {
        if (!TextUtils.isEmpty(mSsid)) {
            // The password is stored encrypted under a key made of a fixed prefix plus the SSID,
            // so each network keeps its own entry. An empty SSID skips the store.
            StorageHelper.setStringValue("TY_WIFI_PASSWD" + mSsid, AES.encryptString(mPassword, "YOUR_AES_KEY_16B"));
        }
        if (mDevList.isEmpty()) {
            mView.showBindDeviceSuccessTip();
        }

    }

    /**
     * Runs once per paired device id; the first call does the one-time work and later calls only
     * notify listeners.
     */
    protected void onConfigSuccess(String devId) {
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (dev != null) {
            // The UI download is queued only when the SDK cache already holds the device;
            // otherwise this step is skipped.
            UIDownloadManager.getInstance().downloadByUiKey(dev.getUi(), dev.getUiType(), dev.getUiPhase(), dev.getDevId(), -1L, 3);
        }
        /**
         * Only first device show the success view.
         */
        if (mDevList.isEmpty()) {
            mView.showSuccessView();
        }

        // The id is added after the empty check, so the success view appears for the first device
        // only, because the list is non-empty for every later one.
        mDevList.add(devId);

        if (isNotifyActiveSuccess) {
            TuyaConfigEventSender.sendDevConfigSuccessUpdate();
        } else {

            isNotifyActiveSuccess = true;
            onBindSuccess(devId);
            onFindDevSuccess(devId);

            if (!TextUtils.isEmpty(mSsid)) {
                Map<String, String> wifiMap = new HashMap<>();
                wifiMap.put("wifiSsid", mSsid);
                String encryptPass = AES.encryptString(mPassword, "YOUR_AES_KEY_16B");
                wifiMap.put("wifiPass", encryptPass);
                // The cache directory is created before the write. If writing the JSON map fails,
                // the whole directory is deleted.
                File pathFile = new File(CacheUtil.getCachePath()); // 路径
                pathFile.mkdirs(); // 创建文件夹

                if (!FileUtil.byteToFile(JSON.toJSONBytes(wifiMap), CacheUtil.getCacheFile(mActivity, "ez_wifi_config_info"))) {
                    FileUtil.delete(pathFile);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing until startConfig has run, or once a stop has already been confirmed. With at
     * least one paired device it stops at once; otherwise it asks first, and choosing cancel
     * leaves pairing running.
     */
    public void confirmStopConfig() {
        if (!mCancelConfigDialog) {
            if (mDevList != null && mDevList.size() > 0) {
                stopConfig();
                mCancelConfigDialog = true;
                jumpToFirstPage();
                mActivity.finish();
            } else {
                FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title), mActivity.getString(R.string.ty_add_stop), mActivity.getString(R.string.ty_confirm), mActivity.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        stopConfig();
                        mCancelConfigDialog = true;
                        jumpToFirstPage();
                        mActivity.finish();

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }

        }
    }

    public boolean isCancel() {
        return mCancelConfigDialog;
    }
}
