/*
 * Backs a doorbell ring-sound picker. It holds one ring-sound function built on the base model's
 * camera and turns it into display items when it is supported. It forwards item operations to that
 * function and reports a ring-sound selection event through resultSuccess. The function list is
 * filled once in the constructor, but the display data is rebuilt on every read.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncSelectBellRingSounds;

import java.util.ArrayList;
import java.util.List;

public class CameraSelectBellSoundModel extends BasePanelMoreModel implements ICameraSelectBellSoundModel {

    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraSelectBellSoundModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, devId, handler);
        this.initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncSelectBellRingSounds(mMQTTCamera));
    }

    /**
     * Clearing first means repeated reads do not duplicate items; if the function is unsupported
     * the list comes back empty.
     */
    private void initList() {
        mData.clear();
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    /**
     * Sends the chosen sound straight to the camera; the outcome arrives later as an event in
     * onEventMainThread.
     */
    @Override
    public void choiceRingSongs(DoorBellRingSoundsMode value) {
        mMQTTCamera.setDoorBellRingSounds(value);
    }

    /**
     * The base class handles every event first; only a ring-sound selection is passed on, with its
     * payload, under code 10002.
     */
    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        switch (event.getAction()) {
            case DOOR_BELL_RING_SOUNDS_SELECT:
                resultSuccess(10002, event.getObj());
                break;
            default:
                break;
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        this.initList();
        return this.mData;
    }

    /**
     * The first function whose id equals the given id or is its prefix handles it, so "x_2"
     * reaches a function with id "x"; unmatched ids are ignored.
     */
    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isChecked) {

        for (ICameraFunc func : mFuncList) {
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, type, isChecked, mHandler);
                break;
            }
        }
    }
}
