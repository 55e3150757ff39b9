/*
 * Backs a doorbell chime settings screen. It builds six chime and ring functions on the base
 * model's camera and turns the supported ones into display items after a leading spacer. It routes
 * item taps, progress changes and the volume, chime-time and ring-removal requests to the camera.
 * Camera events become empty handler messages for the view. The function list stays empty until
 * getListShowData runs, so onOperate and onOpreateProgressChanged do nothing before the first
 * read.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncBellChime;
import com.tuya.smart.ipc.panelmore.func.FuncChimeTime;
import com.tuya.smart.ipc.panelmore.func.FuncDoorBellRingRemove;
import com.tuya.smart.ipc.panelmore.func.FuncDoorBellRingSetting;
import com.tuya.smart.ipc.panelmore.func.FuncDoorBellRingSounds;
import com.tuya.smart.ipc.panelmore.func.FuncDoorBellRingVolume;

import java.util.ArrayList;
import java.util.List;

public class CameraSettingChimeModel extends BasePanelMoreModel implements ICameraSettingChime {

    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();
    /**
     * Last progress passed to onOpreateProgressChanged, returned by getVolumeProgress; it is zero
     * until a change arrives.
     */
    private int mProgress;

    public CameraSettingChimeModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, devId, handler);

    }

    /**
     * Each ring-dependent function gets the isRing result at construction, so a change in ring or
     * chime state shows only after the list is rebuilt.
     */
    private void initAllFuncList() {
        mFuncList.add(new FuncBellChime(mMQTTCamera, 1226));
        mFuncList.add(new FuncDoorBellRingSetting(mMQTTCamera, 1221, isRing()));
        mFuncList.add(new FuncDoorBellRingSounds(mMQTTCamera, 1222, isRing()));
        mFuncList.add(new FuncChimeTime(mMQTTCamera, isRing()));
        mFuncList.add(new FuncDoorBellRingVolume(mMQTTCamera, isRing()));
        mFuncList.add(new FuncDoorBellRingRemove(mMQTTCamera, 10004, isRing()));
    }

    private void initList() {
        mData.clear();
        // Recreating the functions on every rebuild picks up the current ring state; without the
        // clear they would pile up and duplicate items.
        mFuncList.clear();
        initAllFuncList();
        // 添加一个空Item
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    /**
     * True only when the ring status is the string "1" and the chime value equals the digital
     * chime mode's dp value; a null status gives false.
     */
    private boolean isRing() {
        String dpRingStatus = (String) mMQTTCamera.getDoorBellRingStatus();
        boolean canAnswer = ChimeMode.DIGITAL.getDpValue().equals(mMQTTCamera.getChimeValue());
        return "1".equals(dpRingStatus) && canAnswer;
    }

    @Override
    public int getVolumeProgress() {
        return this.mProgress;
    }

    @Override
    public void controlRingVolume(int volume) {
        //对门铃进行音量控制
        if (mMQTTCamera != null) {
            mMQTTCamera.setDoorBellRingVolume(volume);
        }
    }

    /**
     * 获取时长
     */
    @Override
    public int getRuntimeValue() {
        // Falls back to 5 with no camera or no chime-time support; the value is unboxed as
        // Integer, so a null or non-Integer value throws.
        if (mMQTTCamera != null && mMQTTCamera.isSupportChimeTime()) {
            long dpValue = (Integer) mMQTTCamera.getChimeTimeValue();
            return (int) dpValue;
        }
        return 5;
    }

    /**
     * 设置运行值
     */
    @Override
    public void setRuntimeValue(int runtime) {
        if (mMQTTCamera != null && mMQTTCamera.isSupportChimeTime()) {
            mMQTTCamera.setChimeTimeValue(runtime);
        }
    }

    @Override
    public void removeRing(DoorBellRingMode mode) {
        mMQTTCamera.setDoorBellRingExistStatus(mode);
    }

    @Override
    public String getDevId() {
        return mDeviceBean != null ? mDeviceBean.getDevId() : null;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isChecked) {
        for (ICameraFunc func : mFuncList) {
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, type, isChecked, mHandler);
                break;
            }
        }
    }

    /**
     * Unlike onOperate, this matches ids exactly and does not stop at the first match; progress is
     * stored before the SEEK operation runs.
     */
    @Override
    public void onOpreateProgressChanged(String id, int progress) {
        for (ICameraFunc func : mFuncList) {
            if (func.getId().equals(id)) {
                mProgress = progress;
                func.onOperate(id, ICameraFunc.OPERATE_TYPE.SEEK, false, mHandler);
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        // The base class sees every event first; a ring-existence change sends 10001 and then
        // 10003, a volume change sends 10003, and a chime-time signal sends 10008.
        super.onEventMainThread(event);
        switch (event.getAction()) {
            case DOOE_BELL_RING_EXIST_STATUS:
                mHandler.sendEmptyMessage(10001);
                // falls through
            case DOOR_BELL_RING_VOLUME:
                mHandler.sendEmptyMessage(10003);
                break;
            case CHIME_TIME_SIGNAL:
                mHandler.sendEmptyMessage(10008);
            default:
                break;
        }
    }

    /**
     * Each read rebuilds the functions and items from the current camera state, and the same list
     * instance is returned every time.
     */
    @Override
    public List<IDisplayableItem> getListShowData() {
        this.initList();
        return this.mData;
    }
}
