/*
 * Backs the night vision mode screen with one choose function. chooseNightMode sends the selected
 * mode to the MQTT camera as its IR night mode. An IR_NIGHT_VISION_MODE notification is returned
 * through resultSuccess with code 1001 and the event's object, whatever its status. Rows are
 * rebuilt on each getListShowData call.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncNightModeChoose;

import java.util.ArrayList;
import java.util.List;

public class CameraNightModeModel extends BasePanelMoreModel implements ICameraNightModeModel {



    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraNightModeModel(Context context, SafeHandler mHandler,String mDevId) {
        super(context,mDevId,mHandler);
        initAllFuncList();
    }

    /**
     * Called from the constructor after super has set mMQTTCamera, so the function gets this
     * model's camera.
     */
    private void initAllFuncList() {
        mFuncList.add(new FuncNightModeChoose(mMQTTCamera));
    }

    /**
     * Clears and refills the same mData instance, so a list returned earlier changes too; the
     * SpaceItem comes first even if the function is unsupported.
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
    public void chooseNightMode(final NightStatusMode mode) {
        // Without a camera the chosen mode is dropped and this method sends nothing.
        if (mMQTTCamera != null) {
            mMQTTCamera.setIRNightMode(mode);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case IR_NIGHT_VISION_MODE:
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
            // A function matches by exact ID or as a prefix of function_id; only the first match
            // runs, and unmatched IDs are ignored.
            if (func.getId().equals(function_id) || function_id.startsWith(func.getId())) {
                func.onOperate(function_id, type, isOpen, mHandler);
                break;
            }
        }
    }

}
