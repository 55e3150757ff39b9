/*
 * Supplies the sound-sensitivity settings screen for one camera, whose only function is a
 * FuncChangeSoundSensitivity built at construction. Rows appear only when that function is
 * supported. A SOUND_SENSITIVITY notification posts 1203 so the view rebuilds, and user actions
 * are routed to the function by id.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncChangeSoundSensitivity;

import java.util.ArrayList;
import java.util.List;

public class CameraSoundSensitivityModel extends BasePanelMoreModel implements ICameraSoundSensitivityModel {

    private List<IDisplayableItem> mData = new ArrayList<>();
    private List<ICameraFunc> mFuncList = new ArrayList<>(); //显示的功能列表

    public CameraSoundSensitivityModel(Context mContext, String mCameraId, SafeHandler mHandler) {
        super(mContext, mCameraId, mHandler);
        initAllFuncList();
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    private void initList() {
        mData.clear();
        // Index 0 gates the whole list, and the constructor fills it, so it is never empty here.
        ICameraFunc moveChecSwitch = mFuncList.get(0);
        if (moveChecSwitch.isSupport()) {
            boolean opened = mMQTTCamera.isMotionMonitorOpen();
            // With motion monitoring on, every supported function adds rows. When it is off, only
            // the first function's rows are shown.
            if (opened) {
                for (ICameraFunc func : mFuncList) {
                    if (func.isSupport()) {
                        mData.addAll(func.getDisplayableItemClassType(mContext));
                    }
                }
            } else {
                mData.addAll(moveChecSwitch.getDisplayableItemClassType(mContext));
            }
        }
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncChangeSoundSensitivity(mMQTTCamera));
    }

    @Override
    public void onEventMainThread(CameraNotifyModel bean) {
        super.onEventMainThread(bean);
        switch (bean.getAction()) {
            case SOUND_SENSITIVITY:
                mHandler.sendEmptyMessage(1203);
                break;
            default:
                break;
        }

    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean opened) {
        for (ICameraFunc func : mFuncList) {
            // A function matches when its id equals the row id or is a prefix of it, so an id with
            // an added suffix still reaches it. Only the first match is called.
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, type, opened, mHandler);
                break;
            }
        }
    }
}
