/*
 * Shows a single SD-card format row between two spacers when the camera supports storage
 * formatting. A click does not talk to the camera: it posts message 2064 to the handler and leaves
 * the handler's owner to act on it.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncSDCardFormat extends DpFunc {

    /**
     * A public constant, so code outside this class can compare against the id that getId returns.
     */
    public static final String ID = "FuncSDCardFormat";

    public FuncSDCardFormat(ITuyaMqttCameraDeviceManager iTuyaSmartCamera) {
        super(iTuyaSmartCamera);
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public int getNameResId() {
        // Returns 0 because the row title comes directly from ipc_sdcard_format.
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportStorageFormat();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(new SpaceItem());
        // The empty subtitle and SINGLE position make the row stand alone between the two spacers.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId()
                , context.getString(R.string.ipc_sdcard_format), "", NormaItem.LOCATE.SINGLE,
                CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        dataList.add(new SpaceItem());
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // id, type and status are ignored; only the message code reaches the handler.
        handler.sendEmptyMessage(2064);
    }

    @Override
    Object getCurrentValue() {
        // Returns empty strings here rather than null, unlike FuncPetFliter.
        return "";
    }

    @Override
    public String getDescribe(Context context) {
        return "";
    }
}
