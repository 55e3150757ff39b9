/*
 * Shows one switch for sound detection when the camera supports it. The switch is labelled by
 * getDescribe and set from getCurrentValue, which reads isSoundCheckOpen, and toggling sends the
 * new state to the camera.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncSoundCheckSwitch extends DpFunc {
    public FuncSoundCheckSwitch(ITuyaMqttCameraDeviceManager iTuyaSmartCamera) {
        super(iTuyaSmartCamera);
    }

    @Override
    public String getId() {
        return "FuncSoundCheckSwitch";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sound_detect_switch;
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportSoundCheck();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList=new ArrayList<>();
        // Unboxes getCurrentValue, so isSoundCheckOpen must yield a non-null Boolean here.
        IDisplayableItem item=DelegateUtil.generateSwitchItem(getId(),getDescribe(context), NormaItem.LOCATE.SINGLE, (Boolean) getCurrentValue());
        dataList.add(item);
        return dataList;
    }


    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // The new state is written directly to the camera; id, type and handler are unused.
        mITuyaSmartCamera.enableSoundCheck(status);
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    Object getCurrentValue() {
        // Autoboxed to an Object here and cast back to Boolean in getDisplayableItemClassType.
        return mITuyaSmartCamera.isSoundCheckOpen();
    }
}
