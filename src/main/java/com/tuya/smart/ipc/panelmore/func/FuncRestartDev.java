/*
 * Shows a plain text row for restarting the device when the camera manager reports restart
 * support. The click is routed through the message code given to DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncRestartDev extends DevFunc {

    /**
     * Used only by isSupport; the row itself needs nothing from the camera.
     */
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncRestartDev(int mMsgClick, ITuyaMqttCameraDeviceManager iTuyaSmartCamera) {
        super(mMsgClick);
        this.mTuyaCamera = iTuyaSmartCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_restart_device;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera.isSupportRestartDevice();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList=new ArrayList<>();
        // getId is inherited from DevFunc, so the row's id is whatever that base class returns.
        IDisplayableItem item=DelegateUtil.generateTextItem(getId(),context.getString(getNameResId()));
        dataList.add(item);
        return dataList;
    }
}
