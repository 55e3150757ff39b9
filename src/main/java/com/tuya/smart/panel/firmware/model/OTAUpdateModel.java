/*
 * Drives firmware upgrades for one device through the Tuya SDK and reports each step as integer
 * codes through resultSuccess and resultError. A check calls getOtaInfo and sorts the returned
 * firmware entries into upgradable and up-to-date lists with checkVersion. It then decides the
 * outcome with checkResult or, for the automatic check, autoCheckResult. otaNow starts the
 * upgrade, after which the SDK calls onProgress, onSuccess or onFailure on this object. For Wi-Fi
 * devices, start, success and failure are also logged to the server, and the two lists are
 * refilled by every check.
 */
package com.tuya.smart.panel.firmware.model;

import android.content.Context;
import android.os.Message;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.constant.OtaLog;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OTAUpdateModel extends BaseModel implements IOTAModel, IOtaListener {

    /**
     * Codes passed with each result so the receiver can tell which event arrived; 0x0B is 11.
     */
    public static final int UPDATE_SUCCESS = 1;
    public static final int UPDATE_FAILED = 2;
    public static final int UPDATE_PROGRESS = 3;
    public static final int UPDATE_NO_UPDATE = 4;
    public static final int NEW_VERSION_FOUND = 5;
    public static final int UPDATE_UPDATING = 6;
    public static final int AUTO_CHECK_UPDATE = 8;

    public static final int NET_ERR = 9;
    public static final int FORECE_UPDATE = 10;

    public static final int UPGRADE_CHECK_FAILED = 0x0B;
    private static final String TAG = "OTA";

    private String mDevId;
    public static int updateType = -1;

    /**
     * Entries whose upgradeStatus is 1. Each check refills it, autoCheckResult trims it, and
     * getCheckResult hands out this same list.
     */
    private volatile List<UpgradeInfoBean> infoList = new ArrayList<>();
    private volatile List<UpgradeInfoBean> noUpdateList = new ArrayList<>();
    /**
     * Set when otaNow starts an upgrade; 0 means none is recorded.
     */
    private long otaStartTime = 0l;
    private DeviceBean deviceBean;


    private ITuyaOta iTuyaOta;
    private OtaLog otaLog;

    public OTAUpdateModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Zigbee sub-devices need the mesh id and node id to address the OTA; all other devices
        // use the plain device id. A device missing from the cache also takes the plain path.
        if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
            iTuyaOta = TuyaHomeSdk.newOTAInstance(deviceBean.getMeshId(), devId, deviceBean.getNodeId());
        } else {
            iTuyaOta = TuyaHomeSdk.newOTAInstance(devId);
        }
        // This model receives the SDK's progress, success and failure callbacks.
        iTuyaOta.setOtaListener(this);
        otaLog = new OtaLog();
    }

    @Override
    public void onDestroy() {
        if (iTuyaOta != null) {
            iTuyaOta.onDestroy();
        }
        if (mHandler != null) {
            mHandler.destroy();
        }
    }

    @Override
    public void onSuccess(int type) {
        L.d(TAG, "ota success type" + type);
        resultSuccess(UPDATE_SUCCESS, type);
        if (deviceBean != null && deviceBean.isWifiDevice()) {
            sendLog("wifi_firmware_update", "update_success");
        }
    }

    @Override
    public void onFailure(int type, String s, String s1) {
        L.d(TAG, "fail type=" + type + "--code=" + s + "--error=" + s1);
        resultError(UPDATE_FAILED, s, s1);
        if (deviceBean != null && deviceBean.isWifiDevice()) {
            sendLog("wifi_firmware_update", "update_failure");
        }
    }

    @Override
    public void onProgress(int type, int progress) {
        L.d(TAG, "type=" + type + "--progress=" + progress);
        resultSuccess(UPDATE_PROGRESS, progress);
        // Besides the coded result, a plain message goes to the same handler. It carries the OTA
        // type in arg1 and the percent in arg2, with what left at 0.
        Message msg = Message.obtain();
        msg.arg1 = type;
        msg.arg2 = progress;
        mHandler.sendMessage(msg);
    }

    @Override
    public void updateCheck() {
        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                // A null or empty list reports nothing, not even no-update.
                if (list != null && list.size() > 0) {
                    L.d(TAG, "UpgradeInfoBean size=" + list.size());
                    checkVersion(list);
                    checkResult(list);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                L.e(TAG, "check error " + s + "----s1=" + s1);
                resultError(UPGRADE_CHECK_FAILED, s, s1);
            }
        });
    }

    @Override
    public void autoCheck() {
        // Skipped silently when the device is not cloud-online. A failed fetch only hides the
        // loading indicator and reports no error.
        if (checkDevNetwok()) {
            iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> list) {
                    if (list != null && list.size() > 0) {
                        L.d(TAG, "UpgradeInfoBean size=" + list.size());
                        checkVersion(list);
                        autoCheckResult();
                    }


                }

                @Override
                public void onFailure(String s, String s1) {
                    L.e(TAG, "check error " + s + "----s1=" + s1);
                    ProgressUtil.hideLoading();
                }
            });
        }
    }

    /**
     * Status 1 means an upgrade is available and 0 means current, and other status values are
     * ignored. Each entry with status 2 posts UPDATE_UPDATING with the whole list, so two such
     * entries post it twice.
     */
    private void checkVersion(List<UpgradeInfoBean> list) {
        infoList.clear();
        noUpdateList.clear();
        for (UpgradeInfoBean bean : list) {
            L.d(TAG, "UpgradeStatus=" + bean.getUpgradeStatus() + "--currentversion"
                    + bean.getCurrentVersion() + "--version=" + bean.getVersion());
            if (bean.getUpgradeStatus() == 1) {
                infoList.add(bean);
            } else if (bean.getUpgradeStatus() == 0) {
                noUpdateList.add(bean);
            } else if (bean.getUpgradeStatus() == 2) {
                //升级中
                resultSuccess(UPDATE_UPDATING, list);
            }
        }
    }

    /**
     * No-update is reported only when every entry is current. With statuses 0, 0 and 2,
     * UPDATE_UPDATING has already gone out and neither branch fires, since only 2 of 3 entries are
     * current.
     */
    private void checkResult(List<UpgradeInfoBean> allUpgradeList) {
        if (infoList.size() > 0) {
            resultSuccess(NEW_VERSION_FOUND, null);
        } else if (allUpgradeList.size() == noUpdateList.size()) {
            resultSuccess(UPDATE_NO_UPDATE, noUpdateList);
        }
    }

    /**
     * Removes entries with upgradeType 3 from infoList, so they also vanish from getCheckResult.
     * AUTO_CHECK_UPDATE is sent only if other entries remain.
     */
    public void autoCheckResult() {
        Iterator<UpgradeInfoBean> iterator = infoList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getUpgradeType() == 3) {
                iterator.remove();
            }
        }
        if (infoList.size() > 0) {
            resultSuccess(AUTO_CHECK_UPDATE, null);
        }
    }

    @Override
    public List<UpgradeInfoBean> getCheckResult() {
        return infoList;
    }

    @Override
    public void otaNow() {
        // Refused with NET_ERR when the device is offline or missing; only an accepted start
        // records the timestamp.
        if (checkDevNetwok()) {
            iTuyaOta.startOta();
            if (deviceBean != null && deviceBean.isWifiDevice()) {
                sendLog("wifi_firmware_update", "start_update");
            }
            otaStartTime = System.currentTimeMillis();
        } else {
            resultError(NET_ERR, null, mContext.getString(R.string.equipment_network_error));
        }
    }

    @Override
    public long getOTAStartTimeStamp() {
        return otaStartTime;
    }

    @Override
    public void clearOTAStartTimeStamp() {
        otaStartTime = 0l;
    }


    private boolean checkDevNetwok() {
        if (deviceBean != null) {
            return deviceBean.isCloudOnline();
        } else {
            return false;
        }
    }

    private void sendLog(String type, String value) {
        if (deviceBean == null) {
            return;
        }
        // Only this type sets the log type; any other keeps whatever type the shared OtaLog last
        // had.
        if ("wifi_firmware_update".equals(type)) {
            otaLog.setType("wifi_firmware_update");
        }
        // An unknown value keeps the previous value, and the log is still sent.
        switch (value) {
            case "start_update":
                otaLog.setValue(new OtaLog.OtaValue(deviceBean.getDevId(), "start_update"));
                break;
            case "update_success":
                otaLog.setValue(new OtaLog.OtaValue(deviceBean.getDevId(), "update_success"));
                break;
            case "update_failure":
                otaLog.setValue(new OtaLog.OtaValue(deviceBean.getDevId(), "update_failure"));
                break;
            default:
                break;
        }
        L.logServer(otaLog.getType(), otaLog.getValue());
    }
}
