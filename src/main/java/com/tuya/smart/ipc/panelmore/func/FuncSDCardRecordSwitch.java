/*
 * Shows an SD-card settings heading, then one switch that turns SD-card recording on or off, when
 * the camera supports that switch. The switch label comes from getDescribe and its state from
 * isSDCardRecordSwitch, read when the row is built, and toggling writes the new state to the
 * camera. The same isSDCardRecordSwitch value also decides whether FuncRecordModel's row is
 * supported.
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

public class FuncSDCardRecordSwitch extends DpFunc {

    public FuncSDCardRecordSwitch(ITuyaMqttCameraDeviceManager iTuyaSmartCamera) {
        super(iTuyaSmartCamera);
    }

    @Override
    public String getId() {
        return "FuncSDCardRecordSwitch";
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportSdCardRecordSwitch();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList=new ArrayList<>();
        // The heading row gets an empty id; it is not tied to this function's id.
        dataList.add(DelegateUtil.generateTitleItem("", context.getString(R.string.ipc_sdcard_settings_txt)));
        IDisplayableItem item= DelegateUtil.generateSwitchItem(getId(),getDescribe(context)
                , NormaItem.LOCATE.SINGLE,mITuyaSmartCamera.isSDCardRecordSwitch());
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // The new state is written directly to the camera; the handler is unused.
        mITuyaSmartCamera.enableSDCardRecordSwitch(status);
    }

    @Override
    Object getCurrentValue() {
        // Not consulted by this class; the switch state comes from isSDCardRecordSwitch.
        return "";
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_sdcard_record_switch);
    }
}
