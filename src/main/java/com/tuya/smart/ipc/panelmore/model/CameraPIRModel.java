/*
 * Backs the PIR choice screen: one PIR choose function supplies the rows after a SpaceItem, and
 * choosePIRMode sends the mode to the MQTT camera. A PIR notification is returned through
 * resultSuccess with code 1001 and the event's object, regardless of its status.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncPIRChoose;

import java.util.ArrayList;
import java.util.List;

public class CameraPIRModel extends BasePanelMoreModel implements ICameraPIRModel {


    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraPIRModel(Context context, SafeHandler mHandler,String mDevId) {
        super(context,mDevId,mHandler);
        initAllFuncList();
    }

    /**
     * Runs in the constructor after super, so the function is built on this model's mMQTTCamera.
     */
    private void initAllFuncList() {
        mFuncList.add(new FuncPIRChoose(mMQTTCamera));
    }

    /**
     * Rebuilds the shared mData list in place on each getListShowData call, so earlier returned
     * references see the new rows.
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
    public void choosePIRMode(final PIRMode mode) {
        // With no camera the chosen mode is dropped.
        if (mMQTTCamera != null) {
            mMQTTCamera.setPIR(mode);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case PIR:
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
            // The prefix test lets IDs made of a function's ID plus a suffix reach that function;
            // the loop stops at the first hit.
            if (func.getId().equals(function_id) || function_id.startsWith(func.getId())) {
                func.onOperate(function_id, type, isOpen, mHandler);
                break;
            }
        }
    }

}
