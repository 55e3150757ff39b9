/*
 * Runs the full OTA flow for one device through dialogs. A manual check shows a loading indicator,
 * and the model then posts its result codes to the inherited handler. When upgrades are available
 * (code 8), a confirm dialog opens. Confirming starts the OTA and arms the timeout watchdog, and a
 * delayed SHOW_PROGRESS_DIALOG message opens the progress dialog. Progress (3) re-arms the
 * watchdog, while success (1), failure (2) and timeout (16) end the flow by resetting the view and
 * logging a statistics event. logMap allows at most one such event per device until the next
 * confirmed upgrade clears the entry.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.model.OTAUpdateModel;
import com.tuya.smart.panel.firmware.model.UpgradeTimeOutCheckModel;
import com.tuya.smart.panel.firmware.utils.FirmwareUtils;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OTAUpdatePresenter extends BasePresenter implements IFirmwareUpgrade {
    private static final String TAG = "OTA";
    //设备
    public static final int DEV_OR_GW_WIFI = 0;
    public static final int DEV_OR_GW_BLUETOOTH = 1;
    public static final int DEV_OR_GW_GPRS = 2;
    public static final int DEV_OR_GW_ZIGBEE = 3;
    public static final int DEV_OR_GW_MCU = 9;
    /**
     * Request code passed when routing to the camera OTA page.
     */
    private static final int IPC_RESULT_OK = 20;
    private Context mContext;
    private String mDevId;

    //进行流程timer监控
    private UpgradeTimeOutCheckModel mTimeOutCheckModel;
    private AlertDialog mAlertDialog;
    //模型
    private OTAUpdateModel iotaModel;

    /**
     * Set to null in onDestroy, and showProgressDialog recreates it if it is needed again.
     */
    protected FirmwareUpgradeProgressView firmwareUpgradeProgressView;
    private StatService statService;

    /**
     * Marks devices whose terminal event has already been logged. An entry is removed when a new
     * upgrade is confirmed.
     */
    private Map<String, Boolean> logMap = new HashMap<>();
    /**
     * Internal message code used to open the progress dialog after a delay.
     */
    private static final int SHOW_PROGRESS_DIALOG = 10;

    public OTAUpdatePresenter(Context context, String mDevId) {
        mContext = context;
        // The watchdog and the OTA model share mHandler, so timeouts and model results arrive at
        // the same handleMessage.
        mTimeOutCheckModel = new UpgradeTimeOutCheckModel(context, mHandler);
        firmwareUpgradeProgressView = new FirmwareUpgradeProgressView(this.mContext);
        iotaModel = new OTAUpdateModel(context, mHandler, mDevId);
        this.mDevId = mDevId;
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    @Override
    public void autoCheck() {
        //自动检测升级
        iotaModel.autoCheck();
    }

    @Override
    public void upgradeCheck() {
        //手动检查升级
        ProgressUtil.showLoading(mContext, mContext.getString(R.string.upgrade_get_infoing));
        iotaModel.updateCheck();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each part is torn down only if present. Nulling the progress view means a later
        // showProgressDialog builds a fresh one.
        if (firmwareUpgradeProgressView != null) {
            firmwareUpgradeProgressView.onDestroy();
            firmwareUpgradeProgressView = null;
        }
        if (iotaModel != null) {
            iotaModel.onDestroy();
        }
        if (this.mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        mTimeOutCheckModel.onDestroy();
    }


    private void success() {
        // Stops the watchdog first so no timeout arrives after completion, then closes any prompt
        // and shows the success view.
        mTimeOutCheckModel.cancel();
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        firmwareUpgradeProgressView.showSuccessView();

    }

    /**
     * Every progress tick closes any prompt, re-arms the watchdog and makes sure the progress
     * dialog is visible before updating it.
     */
    private void updating(int progress) {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mTimeOutCheckModel.start();
        mTimeOutCheckModel.setProgressTime();
        showProgressDialog();
        L.d(TAG, "presenter---mprogress" + progress);
        firmwareUpgradeProgressView.showProgress(progress);

    }

    private void error() {
        firmwareUpgradeProgressView.showFailureView();
        mTimeOutCheckModel.cancel();
    }

    private void handleLog(int OTAEvent) {
        // A timestamp of 0 means no OTA start is on record. The timestamp is also cleared after
        // each logging attempt, so a second terminal event for the same run logs nothing.
        if (iotaModel.getOTAStartTimeStamp() == 0) {
            L.d(TAG, "OTAStartTime =0 cannot record log");
        } else {
            String event = "";
            Map<String, String> map = new HashMap<>();
            DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            // Device details are added only if the device is found. Otherwise the event is sent
            // with an empty map.
            if (bean != null) {
                map.put("devid", bean.getDevId());
                map.put("pid", bean.getProductBean().getId());
                map.put("upgradeTimeLimit", "60");
                // Elapsed time is in whole seconds, truncated. For example, a start 95,400 ms ago
                // gives 95400 / 1000 = 95.
                map.put("duration", "" + (int) ((System.currentTimeMillis() - iotaModel.getOTAStartTimeStamp()) / 1000));
            }
            switch (OTAEvent) {
                case 1:
                    //SuccessTime;
                    event = "facd282afba47b1ba81f15549d4b0d86";
                    break;
                case 2:
                    //FailTime;
                    event = "07a9db555c9ec73d3839b5b6ad976c77";
                    break;
                case 16:
                    //TimeOutTime;
                    event = "db321a2ba598ffa10d2f209eb2fc54a4";
                    break;
            }
            // The timestamp is cleared before the logMap check, so even a suppressed repeat uses
            // it up.
            iotaModel.clearOTAStartTimeStamp();
            // Logs only once per device. Without a statistics service, logMap is not marked
            // either.
            if (statService != null && !logMap.containsKey(mDevId)) {
                statService.event(event, map);
                logMap.put(mDevId, true);
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        int progress;
        String desc;
        switch (msg.what) {
            //升级成功
            case 1:
                ProgressUtil.hideLoading();
                // The success view is shown, then the view is reset and the success event is
                // logged.
                success();
                resetUI();
                handleLog(1);
                break;
            //升级中
            case 3:
                // The payload must be an Integer, because it is unboxed straight to int.
                progress = (int) ((Result) msg.obj).getObj();
                L.d(TAG, "presenter---mprogress" + progress);
                updating(progress);
                break;

            //无需升级
            case 4:
                ProgressUtil.hideLoading();
                @SuppressWarnings("unchecked")
                List<UpgradeInfoBean> curList = (List<UpgradeInfoBean>) ((Result) msg.obj).getObj();
                // Lists the current versions because nothing newer is available.
                showCurrentVersionDialog(curList);
                break;
            //升级失败
            case 2:
                ProgressUtil.hideLoading();
                error();
                resetUI();
                handleLog(2);
                break;
            case 8:
                ProgressUtil.hideLoading();
                // Code 8 carries no list in the message. The pending upgrades are read from the
                // model's stored result and offered for confirmation.
                List<UpgradeInfoBean> autoBean = iotaModel.getCheckResult();
                showUpgradeInfoDialog(autoBean);
                break;
            case 5:
                ProgressUtil.hideLoading();
                List<UpgradeInfoBean> resultBean = iotaModel.getCheckResult();
                // Routing happens only for a non-empty result. The list is serialized to a JSON
                // array string and sent with the device id to the "update_firmware" page.
                if (resultBean != null && resultBean.size() > 0) {
                    String resultJson = JSONArray.toJSONString(resultBean);
                    Bundle bundle = new Bundle();
                    bundle.putString("devId", mDevId);
                    bundle.putString("upgrade_info", resultJson);
                    UrlRouter.execute(new UrlBuilder(mContext, "update_firmware").putExtras(bundle));
                }
                break;
            case 11:
                desc = ((Result) msg.obj).getError();
                ProgressUtil.hideLoading();
                updateCheckFailTip(desc);
                break;
            case 9:
                desc = ((Result) msg.obj).getError();
                // Only shows a toast. The loading indicator is not hidden here.
                ToastUtil.shortToast(mContext, desc);
                break;
            case 6:
                desc = mContext.getString(com.tuya.ota.R.string.bluetooth_firmware_upgrade);
                firmwareUpgradeProgressView.showTip(desc);
                break;

            // timeout
            case 16:
                // Ends the run like a failure, but logs the timeout event instead.
                ProgressUtil.hideLoading();
                error();
                resetUI();
                handleLog(16);
                break;
            case SHOW_PROGRESS_DIALOG:
                // Arrives 500 ms after an upgrade is confirmed.
                showProgressDialog();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 更新界面元素的状态，让进度条、文本框变为初始状态
     */
    private void resetUI() {
        firmwareUpgradeProgressView.reset();
    }


    private void showProgressDialog() {
        // Recreates the view if onDestroy has released it.
        if (firmwareUpgradeProgressView == null) {
            firmwareUpgradeProgressView = new FirmwareUpgradeProgressView(mContext);
        }
        // The isShow check keeps repeated progress ticks from reopening the dialog, so the tip is
        // set only on the first show.
        if (!firmwareUpgradeProgressView.isShow()) {
            firmwareUpgradeProgressView.showDialog();
            firmwareUpgradeProgressView.showTip(mContext.getString(com.tuya.ota.R.string.bluetooth_firmware_upgrade));
        }
    }

    protected void showCurrentVersionDialog(List<UpgradeInfoBean> list) {
        // One "typeDesc:currentVersion" line per entry, so two entries produce two lines, each
        // ending in a newline.
        StringBuilder sb = new StringBuilder();
        for (UpgradeInfoBean bean : list) {
            sb.append(bean.getTypeDesc()).append(":").append(bean.getCurrentVersion()).append("\n");
        }
        // The confirm callback takes no action, so the dialog only informs.
        FamilyDialogUtils.ConfirmListener onConfirmListener = new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {

            }
        };
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.firmware_no_update_title)
                , sb.toString()
                , onConfirmListener
        );
    }

    private void showUpgradeInfoDialog(final List<UpgradeInfoBean> waitForUpgrades) {
        // One "typeDesc:desc" line per pending upgrade.
        StringBuilder sb = new StringBuilder();
        for (UpgradeInfoBean bean : waitForUpgrades) {
            sb.append(bean.getTypeDesc()).append(":").append(bean.getDesc()).append("\n");
        }
        L.d("OTA", "waitForUpgrade size :" + waitForUpgrades.size());
        BooleanConfirmAndCancelListener confirmAndCancelListener = new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object obj) {
                DeviceBean mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                // If the device is not found, only a toast is shown and no OTA starts.
                if (mDeviceBean == null) {
                    ToastUtil.showToast(mContext, "device not exist");
                } else {
                    // Devices in category "sp" are routed to the camera OTA page with
                    // IPC_RESULT_OK instead of being upgraded here.
                    if (mDeviceBean.getProductBean().getCategory().equals("sp")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_camera_uuid", mDevId);
                        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "camera_ota", bundle, IPC_RESULT_OK));
                    } else {
                        // Clearing the entry lets this new run log its own terminal event.
                        if (logMap.containsKey(mDevId)) {
                            logMap.remove(mDevId);
                        }
                        startOTA();
                        // The progress dialog opens through the handler 500 ms after the OTA is
                        // started.
                        mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS_DIALOG, 500);
                    }
                }
                return true;
            }

            @Override
            public boolean onCancel(Object obj) {
                // Cancelling finishes the host activity if any pending upgrade is hardware-forced.
                // This requires mContext to be an Activity.
                if (isForceUpdate(waitForUpgrades)) {
                    ((Activity) mContext).finish();
                }
                return true;
            }
        };
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.firmware_has_upgrade_title)
                , sb.toString()
                , mContext.getString(R.string.firmware_upgrade_now)
                , mContext.getString(R.string.cancel)
                , false
                , confirmAndCancelListener
        );

    }

    private void startOTA() {
        // The model is started first, and then the watchdog is armed and stamped.
        iotaModel.otaNow();
        mTimeOutCheckModel.start();
        mTimeOutCheckModel.setProgressTime();
    }

    protected void showUpgradeConfimDiaolg(String message, DialogInterface.OnClickListener listener) {
        // This prompt is tracked in mAlertDialog, which success, updating and onDestroy dismiss.
        // It cannot be cancelled by back or an outside touch.
        mAlertDialog = DialogUtil.customDialog(mContext, mContext.getString(R.string.firmware_has_upgrade_title)
                , message
                , mContext.getString(R.string.firmware_upgrade_now)
                , mContext.getString(R.string.cancel)
                , null, listener
        );
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mAlertDialog = null;
            }
        });
        mAlertDialog.show();
        mAlertDialog.setCancelable(false);
    }

    private boolean isForceUpdate(List<UpgradeInfoBean> waitForUpgrades) {
        // Returns true at the first forced entry. An empty list gives false.
        boolean isForce = false;
        for (UpgradeInfoBean bean : waitForUpgrades) {
            if (FirmwareUtils.isHardwareForced(bean)) {
                isForce = true;
                break;
            }
        }
        return isForce;
    }

    private void updateCheckFailTip(String tip) {
        FamilyDialogUtils.ConfirmAndCancelListener mOnConfirmAndCancelDevcieDialogListener
                = new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {

            }

            @Override
            public void onCancelClick() {

            }
        };
        // mContext is cast to Activity here. Both callbacks take no action, so the dialog only
        // shows the error text.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getString(com.tuya.ota.R.string.ty_simple_confirm_title),
                tip,
                mContext.getString(com.tuya.ota.R.string.ty_confirm),
                mContext.getString(com.tuya.ota.R.string.ty_cancel),
                mOnConfirmAndCancelDevcieDialogListener);
    }
}
