/*
 * Checks a Bluetooth device for a firmware update and steers the user toward the OTA screen.
 * autoCheck and upgradeCheck set the mode flag and then call check. check hands off to the model
 * only when the device is known to the SDK and its BLE status is 12; otherwise it posts the
 * failure code itself. The model posts results to mHandler, and handleMessage turns them into
 * dialogs, toasts or a reconnect attempt. The manual mode shows a loader and reports every result,
 * while the automatic mode stays silent unless an update is forced or recommended.
 */
package com.tuya.smart.bleconfig.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.tuya.bleconfig.R;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bleconfig.activity.BLEOTAActivity;
import com.tuya.smart.bleconfig.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bleconfig.model.FirmwareUpgradeBLEModel;
import com.tuya.smart.bleconfig.model.IFirmwareUpgradeBLEModel;
import com.tuya.smart.bluetooth.open.TuyaBleManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.presenter.FirmwareUpgradeBasePresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙 OTA 升级功能
 */
public class FirmwareUpgradeBLEPresenter extends FirmwareUpgradeBasePresenter {
    /**
     * Only the two check codes are acted on here; every code, including these, is also passed to
     * the base presenter.
     */
    public static final int MSG_CHECK_UPGRADE_SUCC = 1001;
    public static final int MSG_CHECK_UPGRADE_FAIL = 1002;
    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL = 1003;
    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC = 1004;
    public static final int MSG_FIRMWARE_UPGRADE_FAILE = 1005;
    public static final int MSG_FIRMWARE_UPGRADE_SUCCESS = 1006;
    /**
     * 自动检查
     */
    private boolean autoCheck = false;
    private IFirmwareUpgradeBLEModel mModel;

    public FirmwareUpgradeBLEPresenter(Context context, String devId) {
        super(context, devId);
        // The model posts its results to the handler inherited from the base presenter.
        mModel = new FirmwareUpgradeBLEModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_UPGRADE_SUCC:
                ProgressUtil.hideLoading();
                checkVersionSuccess(msg);
                break;
            case MSG_CHECK_UPGRADE_FAIL:
                ProgressUtil.hideLoading();
                if (!autoCheck) {
                    int bleStatus = TuyaBleManager.INSTANCE.getBleDeviceStatus(mDevId);
                    if (bleStatus != 12) {
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.ty_mqtt_connecting));
                        reconnectBleDeviceAfterUpdate();
                    } else {
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.ty_no_net_info));
                    }
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void reconnectBleDeviceAfterUpdate() {
        // After a 100 ms delay, queues a connect task whose argument is a JSON array holding this
        // one id; for id "d1" the string is ["d1"].
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> idList = new ArrayList<>();
                idList.add(mDevId);
                TuyaBleManager.INSTANCE.addConnectTask(JSONArray.toJSONString(idList));
            }
        }, 100);
    }

    /**
     * msg.obj must be a Result wrapping a BLEUpgradeInfoBean. In automatic mode, a forced update
     * opens the OTA screen with no dialog, a remind flag shows the dialog, and anything else does
     * nothing. In manual mode, an available update shows the dialog; otherwise the current version
     * is appended to the no-update text.
     */
    private void checkVersionSuccess(Message msg) {
        Result result = (Result) msg.obj;
        BLEUpgradeInfoBean info = (BLEUpgradeInfoBean) result.getObj();

        if (autoCheck) {
            if (info.isForceUpgrade()) {
                Intent intent = new Intent(mContext, BLEOTAActivity.class);
                intent.putExtra("devId", mDevId);
                mContext.startActivity(intent);
            } else {
                if (info.isRemindUpgrade()) {
                    upgradeDialog(info);
                }
            }
        } else {
            if (info.isHasUpgrade()) {
                upgradeDialog(info);
            } else {
                showCurrentVersionDialog(mContext.getString(R.string.firmware_no_update_one)
                        + info.getGw().getCurrentVersion());
            }
        }
    }

    private void upgradeDialog(BLEUpgradeInfoBean info){
        // Only an Activity context shows the dialog; for any other context the update offer is
        // dropped silently.
        if (mContext instanceof Activity) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                    mContext.getString(R.string.firmware_has_upgrade_title),
                    info.getGw().getTypeDesc() + ":\n" + info.getGw().getDesc(),
                    mContext.getString(R.string.upgrade_at_once),
                    mContext.getString(R.string.cancel),
                    true,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            // Confirm opens the OTA screen with the device id as its "devId"
                            // extra; cancel just closes the dialog.
                            Intent intent = new Intent(mContext, BLEOTAActivity.class);
                            intent.putExtra("devId", mDevId);
                            mContext.startActivity(intent);
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }
                    });
        }
    }


    @Override
    public void autoCheck() {
        autoCheck = true;
        check();
    }

    @Override
    public void upgradeCheck() {
        autoCheck = false;
        check();
    }

    private void check() {
        // The loader is shown only for manual checks; handleMessage hides it for both the success
        // and the failure codes.
        if (!autoCheck) {
            ProgressUtil.showLoading(mContext, mContext.getString(R.string.upgrade_get_infoing));
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);

        if (deviceBean != null) {
            // Both a device missing from the SDK cache and a status other than 12 post the failure
            // code without asking the model.
            if (TuyaBleManager.INSTANCE.getBleDeviceStatus(mDevId) == 12) {
                mModel.bleFirmwareUpgradeCheck(mDevId, deviceBean.getProductId());
            } else {
                mHandler.sendEmptyMessage(MSG_CHECK_UPGRADE_FAIL);
            }
        } else {
            mHandler.sendEmptyMessage(MSG_CHECK_UPGRADE_FAIL);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
