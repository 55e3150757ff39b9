/*
 * Builds the main camera function settings list and routes camera notifications back to the
 * screen. The constructor chooses functions by device. A shared device gets at most a talk-mode
 * entry. An owned device gets status light, mirror, watermark, full colour, WDR, a talk-mode or
 * device-volume entry, anti-flicker, calibration and electric lock. getListShowData rebuilds rows
 * from supported functions and sets the locate of the first and last NormaItem. Operation results
 * arrive in onEventMainThread and are reported as MSG_NOTIFY_OPERATE_SUCC or
 * MSG_NOTIFY_OPERATE_FAIL.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncAntiFlickerSetting;
import com.tuya.smart.ipc.panelmore.func.FuncCalibrate;
import com.tuya.smart.ipc.panelmore.func.FuncElectricLock;
import com.tuya.smart.ipc.panelmore.func.FuncFullColor;
import com.tuya.smart.ipc.panelmore.func.FuncMirror;
import com.tuya.smart.ipc.panelmore.func.FuncStatusLight;
import com.tuya.smart.ipc.panelmore.func.FuncTalkMode;
import com.tuya.smart.ipc.panelmore.func.FuncTocoDeviceVolumeSetting;
import com.tuya.smart.ipc.panelmore.func.FuncWDR;
import com.tuya.smart.ipc.panelmore.func.FuncWaterMark;

import java.util.ArrayList;
import java.util.List;

public class CameraFuncModel extends BasePanelMoreModel implements ICameraFuncModel {

    /**
     * Handler message codes: the MSG_CLICK_* codes are handed to the functions built in
     * initAllFuncList, while MSG_NOTIFY_* codes are sent by this model itself.
     */
    public static final int MSG_NOTIFY_DATA_CHANGED = 112;
    public static final int MSG_NOTIFY_OPERATE_FAIL = 119;
    public static final int MSG_NOTIFY_OPERATE_SUCC = 120;
    public static final int MSG_ON_FPS_CLICK = 110;
    public static final int MSG_CLICK_TALK_MODE = 121;
    public static final int MSG_CLICK_TOCO_DEVICE_VOLUME = 122;

    public static final int MSG_CLICK_ANTI_FLICKER = 123;

    private List<IDisplayableItem> mShowData = new ArrayList<>();
    private List<ICameraFunc> mFuncList = new ArrayList<>();

    public CameraFuncModel(Context context, SafeHandler mHandler, String mDevId) {
        super(context, mDevId, mHandler);
        initAllFuncList();
        // Must follow initAllFuncList, since the rows are produced from mFuncList.
        initCommonFuncList();
    }

    /**
     * mDeviceBean comes from the base model; the order of the add calls here is the order the rows
     * appear in.
     */
    private void initAllFuncList() {
        if (mDeviceBean.getIsShare()) {
            //分享后不允许有指示灯，镜头方向等功能
            if (!"TOSEECamera".equals(mDeviceBean.getUiName())) {
                SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
                // Talk mode is offered only when the stored "callmode_count" for this device is
                // exactly 2; a missing value reads as -1 and adds nothing.
                int callModeCount = sharedPreferencesUtil.getIntValue("callmode_count", -1);
                if (callModeCount == 2) {
                    mFuncList.add(new FuncTalkMode(MSG_CLICK_TALK_MODE, mDeviceBean.getDevId()));
                }
            }
        } else {
            mFuncList.add(new FuncStatusLight(mMQTTCamera));
            mFuncList.add(new FuncMirror(mMQTTCamera));
            mFuncList.add(new FuncWaterMark(mMQTTCamera));
            mFuncList.add(new FuncFullColor(mMQTTCamera));
            mFuncList.add(new FuncWDR(mMQTTCamera));

            if (!"TOSEECamera".equals(mDeviceBean.getUiName())) {
                SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
                int callModeCount = sharedPreferencesUtil.getIntValue("callmode_count", -1);
                if (callModeCount == 2) {
                    mFuncList.add(new FuncTalkMode(MSG_CLICK_TALK_MODE, mDeviceBean.getDevId()));
                }
            } else {
                mFuncList.add(new FuncTocoDeviceVolumeSetting(MSG_CLICK_TOCO_DEVICE_VOLUME, mMQTTCamera));
            }

            mFuncList.add(new FuncAntiFlickerSetting(mMQTTCamera,MSG_CLICK_ANTI_FLICKER));

            mFuncList.add(new FuncCalibrate(mMQTTCamera));
            mFuncList.add(new FuncElectricLock(mMQTTCamera));
        }
    }

    /**
     * Rebuilds mShowData (not mFuncList): clear it, add a SpaceItem, add the rows of each
     * supported function, then mark the NormaItem positions.
     */
    private void initCommonFuncList() {
        mShowData.clear();
        mShowData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport())
                mShowData.addAll(func.getDisplayableItemClassType(mContext));
        }
        analysisItems();
    }

    /**
     * Only NormaItem rows take part. With one, it becomes SINGLE; with two or more, the first
     * becomes START and the last END, while middle rows keep whatever locate they already had. For
     * example, rows Space, A, B, C give A START and C END, and B is not touched.
     */
    private void analysisItems() {
        List<NormaItem> normaItems = new ArrayList<>();
        for (IDisplayableItem item : mShowData) {
            if (item instanceof NormaItem) {
                normaItems.add((NormaItem) item);
            }
        }
        switch (normaItems.size()) {
            case 0:
                break;
            case 1:
                normaItems.get(0).setLocate(NormaItem.LOCATE.SINGLE);
                break;
            default:
                normaItems.get(0).setLocate(NormaItem.LOCATE.START);
                normaItems.get(normaItems.size() - 1).setLocate(NormaItem.LOCATE.END);
                break;
        }

    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initCommonFuncList();
        return mShowData;
    }


    @Override
    public ICameraFunc getCameraFuncById(String id) {
        ICameraFunc funcBase = null;
        for (ICameraFunc func : mFuncList) {
            if (func.getId().equals(id)) {
                funcBase = func;
                break;
            }
        }
        return funcBase;
    }

    /**
     * Updates only the first row whose ID equals id, and posts MSG_NOTIFY_DATA_CHANGED only when
     * that row's updateValues returns true; an unknown ID changes nothing and posts nothing.
     */
    private void updateShowData(String id, Object[] values) {
        boolean isUpdate = false;
        for (IDisplayableItem item : mShowData) {
            if (id.equals(item.getId())) {
                isUpdate = item.updateValues(values);
                break;
            }
        }
        if (isUpdate) mHandler.sendEmptyMessage(MSG_NOTIFY_DATA_CHANGED);
    }


    @Override
    public String getDevId() {
        // Returns null when there is no device bean.
        return mDeviceBean != null ? mDeviceBean.getDevId() : null;
    }

    @Override
    public void startCalibrate() {
        if (mMQTTCamera != null) {
            mMQTTCamera.startCalibrate();
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case SLEEP:
            case INDICATOR_LIGHT:
            case FRAME_DIRECTION:
            case WATERMARK:
            case WDR:
            case LLL_FULL_COLOR:
                // Status 1 is reported as success and 2 as failure; any other status sends
                // nothing.
                if (cameraNotifyModel.getStatus() == 1) {
                    resultSuccess(MSG_NOTIFY_OPERATE_SUCC, null);
                }else if(cameraNotifyModel.getStatus() == 2){
                    // On failure the shared mShowData is rebuilt before the error is reported, so
                    // the rows are refreshed by the time the screen handles
                    // MSG_NOTIFY_OPERATE_FAIL.
                    initCommonFuncList();
                    resultError(MSG_NOTIFY_OPERATE_FAIL, cameraNotifyModel.getErrorCode(), (String) cameraNotifyModel.getObj());
                }
                break;
            case IR_NIGHT_VISION_MODE:
                // For night vision the rows are rebuilt for every status, before any result is
                // reported.
                initCommonFuncList();
                if (cameraNotifyModel.getStatus() == 1) {
                    resultSuccess(MSG_NOTIFY_OPERATE_SUCC, null);
                }else if(cameraNotifyModel.getStatus() == 2){
                    resultError(MSG_NOTIFY_OPERATE_FAIL, cameraNotifyModel.getErrorCode(), (String) cameraNotifyModel.getObj());
                }
                break;
            case CALIBRATION:
                // Calibration results are reported without rebuilding the rows.
                if (cameraNotifyModel.getStatus() == 1) {
                    resultSuccess(MSG_NOTIFY_OPERATE_SUCC, null);
                }else if(cameraNotifyModel.getStatus() == 2){
                    resultError(MSG_NOTIFY_OPERATE_FAIL, cameraNotifyModel.getErrorCode(), (String) cameraNotifyModel.getObj());
                }
                break;

        }
    }
}
