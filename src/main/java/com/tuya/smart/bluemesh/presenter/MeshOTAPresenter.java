/*
 * Runs a firmware upgrade for a mesh device on top of the normal OTA presenter. confirm picks the
 * upgrade entry to run. Type 0 goes straight to the model's startOTA. Type 1 needs the device
 * locally online, then downloads the package, checks its size and MD5, and passes the saved file
 * to the model. The model reports back through the IOtaListener built in getModel, and each result
 * goes to onStatusChanged as code 0 (start), 1 (progress), 2 (failure) or 3 (success). The mesh
 * clients are restarted after a success not of type 1, when the device is offline with Bluetooth
 * on, and 500 ms after destroy.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.bluemesh.model.MeshOtaModel;
import com.tuya.smart.bluemesh.util.BluetoothUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.presenter.OTANormalPresenter;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.component.download.Downloader;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MeshOTAPresenter extends OTANormalPresenter {
    private static final String TAG = "MeshOTAPresenter";
    private String mMeshId;
    /**
     * Entry chosen in confirm, read by the listener callbacks and by downloaderListener; while it
     * is null they report the callback's own type or -1 instead.
     */
    BLEUpgradeBean currentUpdradeBean;

    public MeshOTAPresenter(Context context, String devId, String meshId, IOtaUpdateView baseView) {
        super(context, devId, baseView);
        mMeshId = meshId;
    }

    @Override
    public OTABaseModel getModel(Context context, String devId, IOtaUpdateView baseView) {
        // The model gets this presenter's mHandler and the presenter itself; the anonymous
        // listener turns its callbacks into onStatusChanged codes 1, 2 and 3.
        return new MeshOtaModel(context, mHandler, devId, this, new IOtaListener() {
            /**
             * ota success
             */
            @Override
            public void onSuccess(int type) {
                L.d(TAG, "onUpgrade onSuccess:" + type);
                // A type 1 success only switches the progress label to the reconnection text; it
                // does not report status 3 or restart the mesh clients.
                if (type == 1) {
                    iView.setProgressBarLeftText(true, mContext.getText(R.string.bluetooth_reconnection).toString());

                } else {
                    startMeshClient();
                    onStatusChanged(3, currentUpdradeBean != null ? currentUpdradeBean.getType() : type, mDevId, null);
                }
            }

            /**
             * ota failure
             */
            @Override
            public void onFailure(int type, String code, String error) {
                L.d(TAG, "onUpgrade otaType:" + type + "   onFailure:" + code + "  " + error);
                onStatusChanged(2, currentUpdradeBean != null ? currentUpdradeBean.getType() : type, mDevId, null);
            }

            /**
             * ota progress
             */
            @Override
            public void onProgress(int otaType, int percent) {
                L.d(TAG, "onUpgrade otaType:" + otaType + "   percent:" + percent);
                onStatusChanged(1, currentUpdradeBean != null ? currentUpdradeBean.getType() : otaType, mDevId, percent);
            }
        });


    }

    /**
     * Progress reaches onStatusChanged through the listener's onProgress, not through this method.
     */
    @Override
    protected void queryProgress(int type) {


    }


    @Override
    public void confirm() {
        // Defaults to the first entry, so the list must not be empty or get(0) throws.
        currentUpdradeBean = (BLEUpgradeBean) upgradeInfoBeanList.get(0);
        mUpgradeTimeOutCheckModel = null;
        // The last entry with upgrade status 1 wins; for statuses [0, 1, 1] the entry at index 2
        // is chosen.
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                currentUpdradeBean = (BLEUpgradeBean) upgradeInfoBean;
            }
        }
        // Types other than 0 and 1 start nothing.
        if (currentUpdradeBean.getType() == 0) {
            mModel.startOTA();
        } else if (currentUpdradeBean.getType() == 1) {
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (devBean.getIsLocalOnline()) {
                // Status 0 and then progress 1 at 0 percent are sent before the download, because
                // download progress itself is only logged.
                onStatusChanged(0, currentUpdradeBean != null ? currentUpdradeBean.getType() : -1, mDevId, null);
                iView.setProgressBarLeftText(true, mContext.getString(com.tuya.smart.bluemesh.R.string.ota_upgrading_firmware));
                onStatusChanged(1, currentUpdradeBean.getType(), mDevId, 0);
                ((MeshOtaModel) mModel).downloadUpgradePackage(currentUpdradeBean, downloaderListener);
            } else if (BluetoothUtils.isBluetoothEnabled()) {
                // The device is offline but Bluetooth is on, so the clients are restarted and the
                // user is told the device is disconnected; no upgrade starts until confirm runs
                // again.
                startMeshClient();
                FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(com.tuya.smart.bluemesh.R.string.bluemesh_device_disconnect_tip), null);
            } else {
                FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(com.tuya.smart.bluemesh.R.string.bluemesh_please_open_bluetooth), null);
            }
        }
    }


    /**
     * File size & md5 check
     */
    private boolean fileCheck(String file, BLEUpgradeBean currentUpdradeBean) {
        // The length is compared first, so a file of the wrong size is rejected without hashing.
        // An IOException while hashing also counts as invalid. The digest is Base64 MD5, compared
        // with getMd5 as a string.
        File bin = new File(file);
        boolean valid = true;
        if (!bin.exists()) {
            valid = false;
        } else if (bin.length() != currentUpdradeBean.getFileSize()) {
            valid = false;
        } else {
            String md5 = null;
            try {
                md5 = MD5Util.md5AsBase64(bin);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            if (!md5.equals(currentUpdradeBean.getMd5())) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Passed to the model's download in confirm; it handles the outcome of every type 1 download.
     */
    Downloader.OnDownloaderListener downloaderListener = new Downloader.OnDownloaderListener() {
        @Override
        public void onDownloadProgress(int progress) {
            L.d(TAG, "onDownloadProgress: " + progress);
        }

        @Override
        public void onDownloadError(int errorCode, String errorMsg) {
            L.e(TAG, "onDownloadError: " + errorCode + "  " + errorMsg);
            // The downloader's own error code and message reach the view inside the Result.
            onStatusChanged(2, currentUpdradeBean != null ? currentUpdradeBean.getType() : -1, mDevId, new Result(String.valueOf(errorCode), errorMsg));
        }

        @Override
        public void onDownloadFinish(final String saveFilePath) {
            // Only a file that passes fileCheck reaches the model's startOTA; any other file
            // reports failure with code "-1".
            if (fileCheck(saveFilePath, currentUpdradeBean)) {
                L.e(TAG, "onDownloadFinish: " + saveFilePath);
                ((MeshOtaModel) mModel).startOTA(currentUpdradeBean, saveFilePath);
            } else {
                onStatusChanged(2, currentUpdradeBean != null ? currentUpdradeBean.getType() : -1, mDevId, new Result(String.valueOf(-1), "download fail"));
            }
        }
    };

    @Override
    public void newVersionUpdate(List<UpgradeInfoBean> upgradeInfoBeanList) {
        super.newVersionUpdate(upgradeInfoBeanList);
        // Runs after the base class so the BLE-specific description replaces whatever text it set;
        // updatingUI does the same.
        iView.setDescription(mContext.getString(com.tuya.smart.bluemesh.R.string.ty_ota_ble_content));
    }

    @Override
    public void updatingUI(List<UpgradeInfoBean> upgradeInfoBeanList) {
        super.updatingUI(upgradeInfoBeanList);
        iView.setDescription(mContext.getString(com.tuya.smart.bluemesh.R.string.ty_ota_ble_content));
    }

    /**
     * Both the mesh and the SIG mesh clients are started, whichever kind the device is.
     */
    private void startMeshClient() {
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The restart is posted on mHandler with a 500 ms delay rather than run inline after
        // super.onDestroy.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMeshClient();
            }
        }, 500);

    }
}
