/*
 * Runs the firmware upgrade screen for a BLE device. check() asks the model for upgrade info; the
 * model was built with the inherited mHandler, so its results come back as message codes that
 * handleMessage turns into view updates. After a check succeeds, downloadUpgradePackage has the
 * model fetch the package. When that finishes, the downloaded result is handed to the BLE manager
 * together with mListener, whose success and failure callbacks post 1006 or 1005 back to the same
 * handler. The fields bleUpgradeInfoBean and isChecking are shared across these steps, and success
 * closes the view 200 ms later.
 */
package com.tuya.smart.bleconfig.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.inuker.bluetooth.library.utils.BluetoothUtils;
import com.tuya.bleconfig.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bleconfig.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bleconfig.model.FirmwareUpgradeBLEModel;
import com.tuya.smart.bleconfig.model.IFirmwareUpgradeBLEModel;
import com.tuya.smart.bluetooth.open.TuyaBleManager;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.presenter.OTAPresenter;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NewFirmwareUpgradeBLEPresenter extends OTAPresenter {
    private static final String TAG = "FirmwareBLEHuohuo";

    /**
     * Posted with a 200 ms delay by otaSuccess and handled in handleMessage, where it closes the
     * view; it sits just after the 1001–1006 codes used by the model and mListener.
     */
    public static final int MSG_OTA_FINISH = 1007;
    private IFirmwareUpgradeBLEModel mModel;
    private IOtaUpdateView mView;
    private final String mDevId;
    /**
     * Set only by newVersionUpdate after a successful check, then read by downloadUpgradePackage,
     * updatingUI and isForceUpdate; it stays null until the first check succeeds.
     */
    private BLEUpgradeInfoBean bleUpgradeInfoBean;

    /**
     * Progress goes straight to the view, while success and failure only post 1006 or 1005 so that
     * the outcome is handled in handleMessage.
     */
    private OnBleUpgradeListener mListener = new OnBleUpgradeListener() {
        @Override
        public void onUpgrade(int percent) {
            L.d(TAG, "onUpgrade percent " + percent);
            mView.setCurrentProgress(percent);
            mView.setOTAStatus(1);
        }

        @Override
        public void onSuccess() {
            L.d(TAG, "FirmwareUpgradeBLEPresenter onSuccess...");
            mHandler.sendEmptyMessage(1006);
        }

        @Override
        public void onFail(String code, String msg) {
            L.d(TAG, "FirmwareUpgradeBLEPresenter onFail..." + msg);
            mHandler.sendEmptyMessage(1005);
        }
    };

    public NewFirmwareUpgradeBLEPresenter(Context context, final String devId, IOtaUpdateView View) {
        super(context);

        mDevId = devId;
        // The model gets the inherited mHandler, so its replies arrive in handleMessage and not
        // through a callback.
        mModel = new FirmwareUpgradeBLEModel(context, mHandler);
        this.mView = View;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // Clearing isChecking on both the 1001 and the 1002 path lets a later check() run;
                // without it, every following check() would return early.
                isChecking = false;
                ProgressUtil.hideLoading();
                checkVersionSuccess(msg);
                break;
            case 1002:
                isChecking = false;
                ProgressUtil.hideLoading();
                ToastUtil.shortToast(mContext, mContext.getString(R.string.ty_no_net_info));
                checkErrorUpdateUI();
                break;
            case 1003:
                checkErrorUpdateUI();
                showDownloadFailDialog();
                break;
            case 1004:
                downloadOverRequestFirmwareUpgrade(msg);
                break;
            case 1005:
                otaFailed(-1, mDevId, null);
                break;
            case 1006:
                // The reconnect is queued for 100 ms later, and otaSuccess then queues
                // MSG_OTA_FINISH for 200 ms later, so the reconnect task is posted before the view
                // is closed.
                reconnectBleDeviceAfterUpdate();
                otaSuccess(-1, mDevId, null);
                break;
            case MSG_OTA_FINISH:
                mView.finishActivity();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Expects the result object to be a String of exactly two parts separated by '#'. For example,
     * "a#b" gives fos = ["a","b"], which are passed in that order to deviceFirmwareUpgrade, while
     * "a" or "a#b#c" posts 1003 and shows the download-failed dialog.
     */
    private void downloadOverRequestFirmwareUpgrade(Message msg) {
        L.d(TAG, "downloadOverRequestFirmwareUpgrade() called with: msg = [" + msg + "]");
        Result result = (Result) msg.obj;
        String str = (String) result.getObj();
        String[] fos = str.split("#");
        if (fos.length == 2) {
            // The BLE manager is addressed by uuid, so the device bean is looked up by mDevId to
            // get it.
            DeviceBean gwWrapperBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            String mBleUuid = gwWrapperBean.getUuid();
            TuyaBleManager.INSTANCE.deviceFirmwareUpgrade(mBleUuid, fos[0], fos[1], mListener);
            //new 蓝牙升级 正在升级进度
        } else {
            mHandler.sendEmptyMessage(1003);
        }
    }

    private void reconnectBleDeviceAfterUpdate() {
        L.e(TAG, "reconnectBleDeviceAfterUpdate:mDevId =  " + mDevId);

        // short delay before reconnecting bluetooth
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The device id is wrapped in a one-element list and serialized as a JSON array,
                // e.g. ["id"], which is the form addConnectTask takes here.
                List<String> idList = new ArrayList<>();
                idList.add(mDevId);
                TuyaBleManager.INSTANCE.addConnectTask(JSONArray.toJSONString(idList));
            }
        }, 100);

    }

    private void checkVersionSuccess(Message msg) {
        Result result = (Result) msg.obj;
        // The model's 1001 reply must carry a Result whose object is a BLEUpgradeInfoBean, or this
        // cast throws.
        BLEUpgradeInfoBean info = (BLEUpgradeInfoBean) result.getObj();
        newVersionUpdate(info);
    }

    private void newVersionUpdate(BLEUpgradeInfoBean info) {
        L.d(TAG, "newVersionUpdate");
        bleUpgradeInfoBean = info;
        mView.hideProgressBar();
        mView.showOperationButton();
        mView.setSubTitle(mContext.getString(R.string.ota_has_new_version));
        mView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
        mView.setProgressBarLeftText(false, "");
        mView.setProgressBarRightText(false, "");
        mView.setDescription(mContext.getString(R.string.ty_ota_ble_content));
        mView.setBottomText(getUpdateTips(info));
    }

    private void checkErrorUpdateUI() {
        mView.hideProgressBar();
        mView.hideOperationButton();
        mView.setSubTitle("");
        mView.setOperationButtonText("");
        mView.setProgressBarLeftText(false, "");
        mView.setProgressBarRightText(false, "");
        mView.setDescription(mContext.getString(R.string.firmware_upgrade_failure));
        mView.setBottomText(mContext.getString(R.string.ty_no_net_info));
    }

    /**
     * Text is only produced when the gw upgrade status is 1 or 2, as "typeDesc:\ndesc\n". Any
     * other status returns an empty string, which leaves the bottom text blank.
     */
    private String getUpdateTips(BLEUpgradeInfoBean upgradeInfoBean) {

        StringBuilder stringBuilder = new StringBuilder();
        if (upgradeInfoBean.getGw().getUpgradeStatus() == 1
                || upgradeInfoBean.getGw().getUpgradeStatus() == 2) {
            stringBuilder.append(upgradeInfoBean.getGw().getTypeDesc()).append(":");
            stringBuilder.append("\n");
            stringBuilder.append(upgradeInfoBean.getGw().getDesc());
            stringBuilder.append("\n");
        }

        return stringBuilder.toString();
    }


    /**
     * Call only after a check has delivered info, because updatingUI reads bleUpgradeInfoBean.
     * When the device status is not 12, nothing is downloaded and only a tip is shown.
     */
    public void downloadUpgradePackage() {
        // 12 means the BLE device is online
        if (TuyaBleManager.INSTANCE.getBleDeviceStatus(mDevId) != 12) {
            deviceOfflineTip();
        } else {
            mModel.downloadUpgradePackage(bleUpgradeInfoBean);
            updatingUI(bleUpgradeInfoBean);
        }
    }

    private void deviceOfflineTip() {
        // The tip depends on whether the Bluetooth adapter is on. mContext is cast to Activity, so
        // this presenter must be built with an Activity context.
        if (BluetoothUtils.isBluetoothEnabled()) {
            FamilyDialogUtils.simpleTipDialog((Activity) mContext,
                    mContext.getString(R.string.bluemesh_device_disconnect_tip), null);
        } else {
            FamilyDialogUtils.simpleTipDialog((Activity) mContext,
                    mContext.getString(R.string.bluemesh_please_open_bluetooth), null);
        }
    }

    /**
     * Resets progress to 0 and hides the operation button. The subtitle is the upgrading label
     * plus ": V" and the gw version.
     */
    public void updatingUI(BLEUpgradeInfoBean bleUpgradeInfoBean) {
        L.d(TAG, "updatingUI");
        mView.showProgressBar();
        mView.hideOperationButton();
        mView.setSubTitle(mContext.getString(R.string.ota_upgrading_to) + ": V" + bleUpgradeInfoBean.getGw().getVersion());
        mView.setProgressBarLeftText(true, mContext.getString(R.string.ota_upgrading_firmware));
        mView.setProgressBarRightText(false, "");
        mView.setDescription(mContext.getString(R.string.ty_ota_ble_content));
        mView.setBottomText(getUpdateTips(bleUpgradeInfoBean));
        mView.setCurrentProgress(0);
    }

    /**
     * Guards check() against overlapping requests. It is set in check() and cleared only when a
     * 1001 or 1002 message arrives.
     */
    private boolean isChecking = false;

    /**
     * Synchronized together with isChecking, so a second call made while a check is pending
     * returns at once. If no device bean exists, it posts 1002 itself so the usual error path
     * hides the loading view and clears the flag.
     */
    public synchronized void check() {
        if (isChecking) {
            return;
        }
        isChecking = true;
        ProgressUtil.showLoading(mContext, mContext.getString(R.string.upgrade_get_infoing));
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            mModel.bleFirmwareUpgradeCheck(mDevId, deviceBean.getProductId());
        } else {
            mHandler.sendEmptyMessage(1002);
        }
    }

    /**
     * Left empty: progress reaches the view through mListener.onUpgrade instead.
     */
    @Override
    public void otaStart(int otaType, String devId, Object obj) {

    }

    @Override
    public void otaProgress(int otaType, String devId, Object obj) {

    }

    @Override
    public void otaFailed(int otaType, String devId, Object obj) {
        showFailDialog(mContext.getString(R.string.firmware_upgrade_failure));
        mView.setOTAStatus(3);
    }

    @Override
    public void otaSuccess(int otaType, String devId, Object obj) {
        mView.showStatusToast(mContext.getString(R.string.firmware_upgrade_success));
        mView.setOTAStatus(2);
        mView.setCurrentProgress(100);
        mHandler.sendEmptyMessageDelayed(MSG_OTA_FINISH, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Both confirming and dismissing run check(). If the dialog is dismissed after a confirm, the
     * second call returns early because isChecking is still set while the first check is pending.
     * The cancel label is empty.
     */
    public void showFailDialog(String tips) {
        Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null, tips,
                mContext.getResources().getString(R.string.ty_confirm), "", false, new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onConfirm(Object o) {
                        NewFirmwareUpgradeBLEPresenter.this.check();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                NewFirmwareUpgradeBLEPresenter.this.check();
            }
        });


    }

    /**
     * Shown on code 1003, together with the error UI. It re-runs check() on confirm or dismiss,
     * the same way showFailDialog does.
     */
    private void showDownloadFailDialog() {
        Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null,
                mContext.getString(R.string.bluetooth_firmware_downloadfailure),
                mContext.getResources().getString(R.string.ty_confirm), "", false, new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onConfirm(Object o) {
                        NewFirmwareUpgradeBLEPresenter.this.check();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                NewFirmwareUpgradeBLEPresenter.this.check();
            }
        });



    }

    /**
     * True only when info has been loaded and the gw upgrade status is 2. Status 1 still produces
     * tips in getUpdateTips but is not reported here.
     */
    public boolean isForceUpdate() {
        return bleUpgradeInfoBean != null && bleUpgradeInfoBean.getGw().getUpgradeStatus() == 2;
    }
}
