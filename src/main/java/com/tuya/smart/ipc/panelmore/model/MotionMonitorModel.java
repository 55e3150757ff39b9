/*
 * Backs the motion-detection settings screen. It builds a fixed, ordered set of camera function
 * objects over the shared mMQTTCamera, turns the supported ones into list rows, forwards user
 * actions to the matching function, and turns camera notification events into handler messages.
 * The functions and this model report back only through mHandler, using the MSG_ codes declared
 * here, so the screen that owns the handler must act on them. The remaining getters read device
 * state straight from mMQTTCamera.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncAlarmInterVal;
import com.tuya.smart.ipc.panelmore.func.FuncBaseSoundCheck;
import com.tuya.smart.ipc.panelmore.func.FuncBaseSoundSensitivity;
import com.tuya.smart.ipc.panelmore.func.FuncCrySoundSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncDesignatedScreenswitch;
import com.tuya.smart.ipc.panelmore.func.FuncHumanFliter;
import com.tuya.smart.ipc.panelmore.func.FuncLocalOpenTime;
import com.tuya.smart.ipc.panelmore.func.FuncMotionMonitorOpenTime;
import com.tuya.smart.ipc.panelmore.func.FuncMotionMonitorSensitivity;
import com.tuya.smart.ipc.panelmore.func.FuncMotionMonitorSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncMotionTracking;
import com.tuya.smart.ipc.panelmore.func.FuncPetFliter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :移动侦测model
 */

public class MotionMonitorModel extends BasePanelMoreModel implements IMotionMonitorModel {
    /**
     * Built once in the constructor. Its order sets both the order of rows on screen and which
     * function wins when onOperate finds more than one id match.
     */
    private List<ICameraFunc> mFuncList = new ArrayList<>();
    /**
     * Rebuilt from scratch on every getListShowData call, so callers always get back this same
     * list instance with fresh contents.
     */
    private List<IDisplayableItem> mData = new ArrayList<>();

    /**
     * Message codes sent through mHandler. MSG_OPERATE_SUCC and MSG_OPERATE_FAIL share their
     * values, 1679 and 1680, with StorageCardModel.
     */
    public static final int MSG_MOTION_SCREEN_SETTING_SUCC = 1677;
    public static final int MSG_UPDATE_LIST = 1678;
    public static final int MSG_OPERATE_SUCC = 1679;
    public static final int MSG_OPERATE_FAIL = 1680;
    public static final int MSG_GOTO_TIME_PIECE_CONFIG = 1681;
    public static final int MSG_GOTO_SENSITIVITY = 1682;
    public static final int MSG_DESIGNATED_SCREEN_SETTING = 1683;
    public static final int MSG_GOTO_LOCAL_OPEN_TIME = 1684;
    public static final int MSG_GOTO_ALARM_INTERVAL = 1685;

    public MotionMonitorModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        // Uses mMQTTCamera, which the superclass constructor provides, so it has to run after
        // super.
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncMotionMonitorSwitch(mMQTTCamera));
        mFuncList.add(new FuncMotionMonitorSensitivity(mMQTTCamera));
        mFuncList.add(new FuncDesignatedScreenswitch(mMQTTCamera));
        mFuncList.add(new FuncMotionTracking(mMQTTCamera));
        mFuncList.add(new FuncHumanFliter(mMQTTCamera));
        mFuncList.add(new FuncPetFliter(mMQTTCamera));
        mFuncList.add(new FuncBaseSoundCheck(mMQTTCamera));
        mFuncList.add(new FuncBaseSoundSensitivity(1218, mMQTTCamera));
        mFuncList.add(new FuncCrySoundSwitch(mMQTTCamera));
        mFuncList.add(new FuncMotionMonitorOpenTime(mMQTTCamera, MSG_GOTO_TIME_PIECE_CONFIG));
        mFuncList.add(new FuncLocalOpenTime(MSG_GOTO_LOCAL_OPEN_TIME, mMQTTCamera));
        mFuncList.add(new FuncAlarmInterVal(MSG_GOTO_ALARM_INTERVAL, mMQTTCamera));

    }

    /**
     * A function whose isSupport is false adds no rows. A supported one may add several items, all
     * appended in mFuncList order.
     */
    private void initList() {
        mData.clear();
        for (ICameraFunc func : mFuncList) {
            boolean isVisible = func.isSupport();
            if (isVisible) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public String getDevId() {
        return mDeviceBean != null ? mDeviceBean.getDevId() : null;
    }

    @Override
    public boolean isSupportMotionMonitor() {
        return mMQTTCamera.isSupportMotionMonitor();
    }

    @Override
    public boolean isMotionMonitorOpen() {
        return mMQTTCamera.isMotionMonitorOpen();
    }

    @Override
    public boolean isSupportSoundCheck() {
        return mMQTTCamera.isSupportSoundCheck();
    }

    @Override
    public boolean isSoundOpen() {
        return mMQTTCamera.isSoundCheckOpen();
    }

    @Override
    public boolean isSupportMotionScreen() {
        return mMQTTCamera.isSupportMotionDesignateScreenSwitch();
    }

    @Override
    public boolean isMotionScreenOpen() {
        return mMQTTCamera.getMotionDesignateScreenSwitch();
    }

    /**
     * Returns false only when the device supports a designated-screen setting and the stored
     * setting is null or empty. A device without that setting counts as set, so the result is
     * true.
     */
    @Override
    public boolean getScreenNapShot() {
        boolean isSet = true;
        if (mMQTTCamera.isSupportMotionDesignateScreenSetting()) {
            // The cast assumes the stored setting is a String; any other type would throw
            // ClassCastException.
            String setting = (String) mMQTTCamera.getMotionDesignateScreenSetting();
            if(TextUtils.isEmpty(setting)){
                isSet = false;
            }
        }
        return isSet;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean checked) {
        for (ICameraFunc func : mFuncList) {
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, type, checked, mHandler);
                break;
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel message) {
        super.onEventMainThread(message);
        // Events carrying another object's identity hash are ignored by this model.
        if (message.getHashCode() == System.identityHashCode(this)) {
            switch (message.getAction()) {
                case SOUND_SWITCH:
                case MOTION_TRACKING:
                case CRY_SOUND:
                case PET_FILTER:
                case HUNAN_FILTER:
                    // For these toggles the list refresh is queued ahead of the result message,
                    // whatever the status.
                    mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                    // A status of 1 means success; every other value is reported as failure.
                    if (1 == message.getStatus()) {
                        mHandler.sendEmptyMessage(MSG_OPERATE_SUCC);
                    } else {
                        mHandler.sendEmptyMessage(MSG_OPERATE_FAIL);
                    }
                    break;
                case MOTION_MONITOR:
                    if (1 == message.getStatus()) {
                        // The extra screen-setting message is sent only for the MOTION_SWITCH
                        // sub-action, and ahead of the generic success.
                        if (CameraNotifyModel.SUB_ACTION.MOTION_SWITCH == message.getSubAction()) {
                            mHandler.sendEmptyMessage(MSG_MOTION_SCREEN_SETTING_SUCC);
                        }
                        mHandler.sendEmptyMessage(MSG_OPERATE_SUCC);
                    } else {
                        // On failure the refresh follows the failure message, the reverse of the
                        // order used for the toggles above.
                        mHandler.sendEmptyMessage(MSG_OPERATE_FAIL);
                        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                    }
                    break;
            }
        }
    }


    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }
}
