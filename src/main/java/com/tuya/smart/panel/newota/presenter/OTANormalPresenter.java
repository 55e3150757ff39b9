/*
 * Drives the firmware update screen for one device. It asks its model for upgrade info, then shows
 * an in-progress state, offers a new version, or closes the screen. After that it reacts to the
 * start, progress, failure and success callbacks that the base class dispatches. The fetched
 * upgradeInfoBeanList is shared state: UI text, versions, timeouts and the next-module decision
 * all read it, and each successful module is removed from it. An UpgradeTimeOutCheckModel is
 * created once info arrives and is started, refreshed and cancelled around the update. confirm()
 * starts the update through the model.
 */
package com.tuya.smart.panel.newota.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.firmware.model.UpgradeTimeOutCheckModel;
import com.tuya.smart.panel.firmware.utils.FirmwareUtils;
import com.tuya.smart.panel.newota.bean.OTAProgressBean;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.model.OTANormalModel;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

import java.util.Iterator;
import java.util.List;

public class OTANormalPresenter extends OTAPresenter {
    private static final String TAG = OTANormalPresenter.class.getSimpleName();
    /**
     * Replaced by createModel after a failure and set to null by destroyModel.
     */
    protected OTABaseModel mModel;
    protected IOtaUpdateView iView;
    /**
     * Reset to 0 by updatingUI; queryProgress only applies a fetched value while this is still 0.
     */
    protected int currentProgress = 0;
    protected boolean isUpdating = false;
    protected List<UpgradeInfoBean> upgradeInfoBeanList;
    /**
     * Null until the first info arrives, and setOtaTimeOut can set it back to null, so every use
     * checks for null.
     */
    protected UpgradeTimeOutCheckModel mUpgradeTimeOutCheckModel;
    /**
     * OTA_NET_ERROR travels through onStatusChanged, while OTA_FINISH is sent as a handler
     * message.
     */
    public final static int OTA_NET_ERROR = 10;
    public final static int OTA_TIME_OUT = 11;
    public final static int OTA_FINISH = 12;
    public final static int OTA_UPDATING_UI = 13;
    protected String mDevId;
    protected OTALogRecorder otaLogRecorder;

    public OTANormalPresenter(Context context, String devId, IOtaUpdateView iView) {
        super(context);
        this.iView = iView;
        // getModel runs before mDevId is assigned, so it must use its devId argument rather than
        // the field; initListener must run before the model can report status.
        mModel = getModel(context, devId, iView);
        mModel.initListener();
        mDevId = devId;
        otaLogRecorder = OTALogRecorder.getInstance();
    }

    public OTABaseModel getModel(Context context, String devID, IOtaUpdateView callback) {
        OTANormalModel normalModel = new OTANormalModel(context, mHandler, devID, this);
        return normalModel;
    }

    public void checkOTAInfo() {
        checkOTAInfo(false);
    }

    /**
     * With isUpdated true, the new-version offer is suppressed, so if nothing is in progress the
     * screen closes even when updates exist.
     */
    public void checkOTAInfo(final boolean isUpdated) {
        mModel.checkOTAInfo(new IUpdateInfoParse() {
            @Override
            public void onError(String errorCode, String error) {
                L.d(TAG, "error:" + error);
                onStatusChanged(OTA_NET_ERROR, -1, mDevId, new Result(errorCode, error));
            }

            @Override
            public void onReceivedInfo(List<UpgradeInfoBean> upgradeInfoBeans) {
                upgradeInfoBeanList = upgradeInfoBeans;
                // A new checker is built on every successful query, replacing any earlier
                // instance.
                mUpgradeTimeOutCheckModel = new UpgradeTimeOutCheckModel(mContext, mHandler);
                if (FirmwareUtils.isHardwareUpdatingByList(upgradeInfoBeans) || FirmwareUtils.isNBDeviceStateByList(upgradeInfoBeans)) {
                    L.d(TAG, "is updating or nb state");
                    // The type is -1 when no entry has status 2; updatingUI then shows generic
                    // tips and skips the progress query.
                    int otaType = getUpdatingType();
                    updatingUI(upgradeInfoBeans, otaType);
                } else if (FirmwareUtils.hasHardwareUpdateByList(upgradeInfoBeans) && !isUpdated) {
                    L.d(TAG, "new version");
                    newVersionUpdate(upgradeInfoBeans);
                } else {
                    L.d(TAG, "no new version ,finish");
                    // Finishing goes through the handler, so handleMessage closes the activity
                    // after the short delay.
                    mHandler.sendEmptyMessageDelayed(OTA_FINISH, 100);
                }

            }

        });
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case OTA_FINISH:
                iView.finishActivity();
                break;
            // timeout message from the upgrade timeout check
            case 16:
                otaTimeOut();
                break;
            default:
                break;
        }
        // Messages handled above are still passed on to the base handler, whose result is
        // returned.
        return super.handleMessage(msg);
    }

    @Override
    public void onStatusChanged(int otaStatus, int otaType, String devID, Object obj) {
        // The base class dispatches action codes 0 to 3 to the ota* hooks; codes defined here,
        // such as OTA_NET_ERROR, pass through it and are handled below, where obj must be a
        // Result.
        super.onStatusChanged(otaStatus, otaType, devID, obj);
        switch (otaStatus) {
            case OTA_NET_ERROR:
                Result result = (Result) obj;
                iView.showStatusToast(result.error);
                break;
            default:
                break;
        }
    }

    public void otaTimeOut() {
        L.d(TAG, "time out :  devId:" + mDevId);
        isUpdating = false;
        handleLogs(16, mDevId);
        // Confirm tears down the model and closes the screen; cancel returns false.
        iView.showDialog(null, mContext.getString(R.string.ota_upgrade_timeout), new
                BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                mModel.onDestroy();
                iView.finishActivity();
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return false;
            }
        });

    }

    @Override
    public void otaStart(int otaType, String devID, Object obj) {
        L.d(TAG, "onStart");
        // Passing no type makes the tips come from the first pending entry and skips the progress
        // query.
        updatingUI(upgradeInfoBeanList);
        iView.setOTAStatus(5);
        startTimer();
        L.d(TAG, " timer start");
        otaLogRecorder.setOtaStartTime(System.currentTimeMillis());
    }

    @Override
    public void otaProgress(int otaType, String devID, Object obj) {
        // obj must be an Integer progress value, because it is cast and unboxed here and below.
        L.d(TAG, "progress:" + (int) obj + "  otaType:" + otaType + "  devId:" + devID);
        // The first progress report starts a checker that is not yet running; later reports only
        // refresh its progress time.
        if (mUpgradeTimeOutCheckModel != null) {
            if (mUpgradeTimeOutCheckModel.isRunning()) {
                mUpgradeTimeOutCheckModel.setProgressTime();
                L.d(TAG, "timer setProgress time");
            } else {
                mUpgradeTimeOutCheckModel.start();
                L.d(TAG, " timer start");
            }
        }
        // updatingUI resets currentProgress to 0 and may start a query, but the reported value
        // assigned next makes that query's result be ignored unless the report was 0.
        updatingUI(upgradeInfoBeanList, otaType);
        isUpdating = true;
        currentProgress = (int) obj;
        iView.setOTAStatus(1);
        iView.setCurrentProgress(currentProgress);

    }

    @Override
    public void otaFailed(int otaType, String devID, Object obj) {
        L.d(TAG, "otaFailed  otaType:" + otaType + "  devId:" + devID);
        isUpdating = false;
        Result result = (Result) obj;
        // A missing Result falls back to the generic failure string.
        if (result != null)
            showFailDialog(result.getError());
        else
            showFailDialog(mContext.getString(R.string.firmware_upgrade_failure));
        iView.setOTAStatus(3);
        handleLogs(3, devID);
        stopTimer();

        // The model is rebuilt so a later confirm() starts on a fresh model with its listeners set
        // up.
        createModel();
    }

    private void createModel() {
        destroyModel();
        mModel = getModel(mContext, mDevId, iView);
        mModel.initListener();
    }


    @Override
    public void otaSuccess(int otaType, String devID, Object obj) {
        L.d(TAG, "otaSuccess  otaType:" + otaType + "  devId:" + devID);
        iView.showStatusToast(mContext.getString(R.string.firmware_upgrade_success));
        iView.setOTAStatus(2);
        iView.setCurrentProgress(100);
        isUpdating = true;
        stopTimer();
        handleLogs(2, devID);
        // The finished module must be removed before checkUpdate, or it would be counted as
        // pending again.
        removeHasUpdated(otaType);
        //remove suc module
        checkUpdate();
    }

    /**
     * After a success, either restarts the timer and shows the next pending module, or closes the
     * screen after one second.
     */
    private void checkUpdate() {
        if (FirmwareUtils.hasHardwareUpdateByList(upgradeInfoBeanList)) {
            // the successfully updated module has been removed, start the next one
            L.d(TAG, "next module start");
            startTimer();
            updatingUI(upgradeInfoBeanList);
        } else {
            L.d(TAG, "no new version ,finish");
            mHandler.sendEmptyMessageDelayed(OTA_FINISH, 1000);
        }
    }

    private void removeHasUpdated(int otaType) {
        // A null or empty list leaves nothing to remove.
        if (upgradeInfoBeanList == null || upgradeInfoBeanList.size() == 0) {
            return;
        }
        Iterator<UpgradeInfoBean> iterator = upgradeInfoBeanList.iterator();
        while (iterator.hasNext()) {
            UpgradeInfoBean upgradeInfoBean = iterator.next();
            // Only the first entry of the matching type is removed; other entries of the same type
            // stay.
            if (upgradeInfoBean.getType() == otaType) {
                iterator.remove();
                break;
            }
        }
    }


    public void showFailDialog(String tips) {
        iView.showDialog(null, tips);
    }

    /**
     * Example: two status-1 entries of 1,048,576 and 524,288 bytes give a fileSize of 1,572,864,
     * shown as "1.50MB". Because total is 2, the subtitle has no version and each tip carries its
     * own version.
     */
    public void newVersionUpdate(List<UpgradeInfoBean> upgradeInfoBeans) {
        L.d(TAG, "newVersionUpdate");
        iView.hideProgressBar();
        iView.showOperationButton();
        iView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
        iView.setProgressBarLeftText(false, "");
        iView.setProgressBarRightText(false, "");
        long fileSize = 0;
        int total = 0;
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                fileSize += upgradeInfoBean.getFileSize();
                total++;
            }
        }

        if (total > 1) { //多升级
            iView.setSubTitle(mContext.getString(R.string.ota_has_new_version));
        } else {
            // With zero or one status-1 entry, the subtitle shows the version of the last status-1
            // entry, or an empty version if there is none.
            String version = getVersion(upgradeInfoBeans, false);
            iView.setSubTitle(mContext.getString(R.string.ota_has_new_version) + ":V" + version);
        }
        iView.setDescription(getFileSizeMB(fileSize));
        iView.setBottomText(getUpdateTips(total, upgradeInfoBeans));
        setOtaTimeOut(upgradeInfoBeans);
    }

    /**
     * Returns the version of the last matching entry, or "" if none matches. updating selects
     * status-2 entries; otherwise status-1 entries are used.
     */
    protected String getVersion(List<UpgradeInfoBean> upgradeInfoBeans, boolean updating) {
        String version = "";
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (upgradeInfoBean.getUpgradeStatus() == 1 && !updating) {
                version = upgradeInfoBean.getVersion();
            } else if (upgradeInfoBean.getUpgradeStatus() == 2 && updating) {
                version = upgradeInfoBean.getVersion();
            }
        }
        return version;
    }

    public void updatingUI(List<UpgradeInfoBean> upgradeInfoBeans) {
        L.d(TAG, "updatingUI");
        updatingUI(upgradeInfoBeans, -1);
    }

    public void updatingUI(List<UpgradeInfoBean> upgradeInfoBeans, int otaType) {
        showBaseUpdatingUI();
        int total = getNeedUpdateNum(upgradeInfoBeans);
        // The count is decremented before the test, so the shown number excludes one module. For
        // example, 3 pending modules show 2, and 1 pending module counts as single and hides the
        // text.
        if (isSingleModuleUpdate(--total)) {
            iView.setProgressBarRightText(false, "");
        } else {
            String text = String.format(mContext.getString(R.string.ota_need_upgrade_count), total);
            iView.setProgressBarRightText(true, text);
        }
        // getSingleVerion reads the shared field, not the list argument.
        iView.setSubTitle(mContext.getString(R.string.ota_upgrading_to) + ":V" + getSingleVerion());
        iView.setProgressBarLeftText(true, mContext.getString(R.string.ota_upgrading_firmware));
        String tips = "";
        // With -1, tips come from the first status-1 or status-2 entry, with a count of 1 so no
        // version is printed; otherwise they come from the entry of that type.
        if (otaType == -1) {
            tips = getUpdatingTips(1, upgradeInfoBeans);
        } else {
            UpgradeInfoBean infoBean = getInfoByType(otaType);
            tips = getTips(1, infoBean);
        }
        iView.setBottomText(tips);
        iView.setCurrentProgress(0);
        currentProgress = 0;
        setOtaTimeOut(upgradeInfoBeans);
        // Since currentProgress was reset just above, the query runs whenever a module type is
        // given.
        if (otaType != -1 && currentProgress == 0) {
            queryProgress(otaType);
        }
    }

    protected void showBaseUpdatingUI() {
        iView.showProgressBar();
        iView.hideOperationButton();
        iView.setDescription(mContext.getString(R.string.ota_update_remind));
        iView.setOTAStatus(1);
    }

    /**
     * Example: statuses 0, 1, 2 and 1 give a count of 3.
     */
    protected int getNeedUpdateNum(List<UpgradeInfoBean> upgradeInfoBeans) {
        int total = 0;
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (upgradeInfoBean.getUpgradeStatus() == 2) {
                total++;
            } else if (upgradeInfoBean.getUpgradeStatus() == 1) {
                total++;
            }

        }
        return total;
    }

    protected boolean isSingleModuleUpdate(int total) {
        return total == 0;
    }

    /**
     * Takes the first status-1 or status-2 entry, unlike getVersion, which keeps the last match.
     */
    protected String getSingleVerion() {
        String version = "";
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 1 ||
                    upgradeInfoBean.getUpgradeStatus() == 2) {
                version = upgradeInfoBean.getVersion();
                break;
            }
        }
        return version;
    }

    protected int getUpdatingType() {
        int type = -1;
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 2) {
                type = upgradeInfoBean.getType();
                break;
            }
        }
        return type;
    }

    protected void queryProgress(int otaType) {
        // Only an OTANormalModel can query progress; any other model returned by an overridden
        // getModel gets no query.
        if (mModel instanceof OTANormalModel) {
            ((OTANormalModel) mModel).queryOTAProgress(mDevId, otaType, new ITuyaResultCallback<OTAProgressBean>() {
                @Override
                public void onSuccess(OTAProgressBean otaProgressBean) {
                    // A progress value pushed after the reset wins over this fetched one; errors
                    // are shown as a toast through OTA_NET_ERROR.
                    if (currentProgress == 0) {
                        iView.setCurrentProgress(otaProgressBean.getProgress());
                        currentProgress = otaProgressBean.getProgress();
                        L.d(TAG, "query progress:" + otaProgressBean.getProgress());
                    }

                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    onStatusChanged(OTA_NET_ERROR, -1, mDevId, new Result(errorCode, errorMessage));
                }
            });
        }
    }


    /**
     * Progress and results then arrive through onStatusChanged.
     */
    public void confirm() {
        mModel.startOTA();
    }


    /**
     * Appends one tip block for each status-1 or status-2 entry; a totalCount above 1 adds each
     * entry's version.
     */
    protected String getUpdateTips(int totalCount, List<UpgradeInfoBean> upgradeInfoBeans) {
        StringBuilder sb = new StringBuilder();
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (upgradeInfoBean.getUpgradeStatus() == 1 ||
                    upgradeInfoBean.getUpgradeStatus() == 2) {
                sb.append(getTips(totalCount, upgradeInfoBean));
            }
        }
        return sb.toString();
    }

    /**
     * Returns only the first matching entry's tip, or null when no entry has status 1 or 2.
     */
    protected String getUpdatingTips(int totalCount, List<UpgradeInfoBean> upgradeInfoBeans) {
        StringBuilder sb = new StringBuilder();
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (upgradeInfoBean.getUpgradeStatus() == 2 ||
                    upgradeInfoBean.getUpgradeStatus() == 1) {
                sb.append(getTips(totalCount, upgradeInfoBean));
                return sb.toString();
            }
        }
        return null;
    }

    /**
     * The layout is the type description, the label, ":", then "V" and the version only when
     * totalCount is above 1, a newline, the description, and a newline.
     */
    protected String getTips(int totalCount, UpgradeInfoBean upgradeInfoBean) {
        StringBuilder sb = new StringBuilder();
        sb.append(upgradeInfoBean.getTypeDesc());
        sb.append(mContext.getString(R.string.ota_new_version));
        sb.append(":");
        if (totalCount > 1) {
            sb.append("V");
            sb.append(upgradeInfoBean.getVersion());
        }
        sb.append("\n");
        sb.append(upgradeInfoBean.getDesc());
        sb.append("\n");
        return sb.toString();
    }

    protected UpgradeInfoBean getInfoByType(int otaType) {
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getType() == otaType) {
                return upgradeInfoBean;
            }
        }
        return null;
    }

    /**
     * Returns false before the upgrade info has arrived.
     */
    public boolean isForceUpdate() {
        return upgradeInfoBeanList == null ? false : FirmwareUtils.isHardwareForceByList(upgradeInfoBeanList);
    }

    public boolean canControl() {
        // A null or empty list leaves the result false.
        boolean controlable = false;
        if (upgradeInfoBeanList != null) {
            // only the first module decides
            for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
                if (upgradeInfoBean.getControlType() != 0) {
                    controlable = true;
                }
                break;
            }
        }
        return controlable;
    }

    protected void startTimer() {
        if (mUpgradeTimeOutCheckModel != null) {
            mUpgradeTimeOutCheckModel.start();
        }
    }

    protected void stopTimer() {
        if (mUpgradeTimeOutCheckModel != null) {
            mUpgradeTimeOutCheckModel.cancel();
        }
    }

    /**
     * A timeout of 0 is logged when no checker exists.
     */
    protected void handleLogs(int OTAEvent, String mDevId) {
        int timeout = 0;
        if (mUpgradeTimeOutCheckModel != null) {
            timeout = mUpgradeTimeOutCheckModel.getTimeOut();
        }
        otaLogRecorder.handleLog(OTAEvent, timeout, mDevId);
    }

    /**
     * Each entry with a nonzero status sets the timeout in list order, so the last one wins. An
     * entry with timeout 0 sets the checker to null, and later entries cannot restore it because
     * the null check then fails. For example, timeouts 120 then 0 leave it null.
     */
    protected void setOtaTimeOut(List<UpgradeInfoBean> upgradeInfoBeans) {
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (upgradeInfoBean.getUpgradeStatus() != 0) {
                if (upgradeInfoBean.getTimeout() != 0 && mUpgradeTimeOutCheckModel != null) {
                    mUpgradeTimeOutCheckModel.setTimeOut(upgradeInfoBean.getTimeout());
                } else {
                    mUpgradeTimeOutCheckModel = null;
                }
            }
        }
    }

    /**
     * 判断某个界面是否在前台
     *
     * @param context   Context
     * @param className activity class name
     * @return true if the activity is on top of the current task
     */
    public boolean isForeground(Context context, String className) {
        // getRunningTasks(1) returns at most the most recent task, and only its top activity name
        // is compared.
        if (context == null || TextUtils.isEmpty(className)) return false;

        android.app.ActivityManager am = (android.app.ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timeout checker is destroyed before the model.
        if (mUpgradeTimeOutCheckModel != null) {
            mUpgradeTimeOutCheckModel.onDestroy();
        }
        destroyModel();
    }

    /**
     * Nulling the field prevents a second onDestroy on the same model; createModel relies on this
     * before rebuilding.
     */
    protected void destroyModel() {
        if (mModel != null) {
            mModel.onDestroy();
            mModel = null;
        }
    }

}
