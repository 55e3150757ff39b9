/*
 * Backs the anti-flicker choice screen. One choose function supplies the list rows, and the chosen
 * mode is sent to the MQTT camera. The camera's ANTI_FLICKER notification is passed on through
 * resultSuccess with code 1001 and the event's object, whatever its status. The rows are rebuilt
 * on every getListShowData call from the functions that report support.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncAntiFlickerChoose;

import java.util.ArrayList;
import java.util.List;

public class CameraAntiFlickerModel extends BasePanelMoreModel implements ICameraAntiFlickerModel {

    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraAntiFlickerModel(Context context, SafeHandler mHandler,String mDevId) {
        super(context,mDevId,mHandler);
        initAllFuncList();
    }

    /**
     * Runs in the constructor after super has set mMQTTCamera, so the function is built on this
     * model's camera.
     */
    private void initAllFuncList() {
        mFuncList.add(new FuncAntiFlickerChoose(mMQTTCamera));
    }

    /**
     * Clears and refills the same mData instance, so a list returned earlier changes too; the
     * leading SpaceItem is added even when no function is supported.
     */
    private void initList() {
        mData.clear();
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport())
                mData.addAll(func.getDisplayableItemClassType(mContext));
        }
    }

    @Override
    public void chooseAntiFlickerMode(final AntiFlickerMode mode) {
        // Without a camera the chosen mode is dropped and nothing else happens in this method.
        if (mMQTTCamera != null) {
            mMQTTCamera.setAntiFlicker(mode);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case ANTI_FLICKER:
                resultSuccess(1001, cameraNotifyModel.getObj());
                break;
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onOperate(String function_id, ICameraFunc.OPERATE_TYPE type, boolean isOpen) {
        for (ICameraFunc func : mFuncList) {
            // A function matches on the exact ID or when function_id starts with its ID, for
            // example "abc_1" reaches a function with ID "abc"; only the first match in list order
            // runs, and unmatched IDs are ignored.
            if (func.getId().equals(function_id) || function_id.startsWith(func.getId())) {
                func.onOperate(function_id, type, isOpen, mHandler);
                break;
            }
        }
    }

}
