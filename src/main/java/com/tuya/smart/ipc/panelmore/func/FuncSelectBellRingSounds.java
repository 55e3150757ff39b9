/*
 * Lists the doorbell ring tones the camera reports as a group of check rows under a heading, and
 * checks the one equal to the camera's current ring sound. Each row id is this function's id with
 * the tone's dp value appended. onOperate strips that prefix and sends the bare value to the
 * handler in message 10005. A tone outside RING_1 to RING_4 still gets a row, labelled "None".
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncSelectBellRingSounds extends DpFunc {
    public FuncSelectBellRingSounds(ITuyaMqttCameraDeviceManager iTuyaSmartCamera) {
        super(iTuyaSmartCamera);
    }

    @Override
    public String getId() {
        // This id differs from the class name, and onOperate relies on every row id starting with
        // it.
        return "FuncDoorBellRingSounds";
    }


    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();
        mData.add(DelegateUtil.generateTitleItem("", getDescribe(context)));
        // Row positions are indexed by tone position: first START, then two MIDDLE, then END. This
        // lays out a group of up to four tones.
        NormaItem.LOCATE[] locates = {NormaItem.LOCATE.START
                , NormaItem.LOCATE.MIDDLE, NormaItem.LOCATE.MIDDLE, NormaItem.LOCATE.END};
        // Each entry is a dp value, and the order of this list sets the order of the rows.
        List<String> listModes = mITuyaSmartCamera.getBellRingSoundModeRange();
        for (int i = 0; i < listModes.size(); i++) {
            String string1 = listModes.get(i);
            String showString = "None";
            if (DoorBellRingSoundsMode.RING_1.getDpValue().equals(string1)) {
                showString = context.getString(R.string.ipc_doorbell_bell_1);
            } else if (DoorBellRingSoundsMode.RING_2.getDpValue().equals(string1)) {
                showString = context.getString(R.string.ipc_doorbell_bell_2);
            } else if (DoorBellRingSoundsMode.RING_3.getDpValue().equals(string1)) {
                showString = context.getString(R.string.ipc_doorbell_bell_3);
            } else if (DoorBellRingSoundsMode.RING_4.getDpValue().equals(string1)) {
                showString = context.getString(R.string.ipc_doorbell_bell_4);
            }
            // The id is getId() plus the raw tone value, which onOperate cuts back out. The row is
            // checked when the value equals getDoorBellRingSounds().
            IDisplayableItem item1 = DelegateUtil.generateCheckItem(getId() + listModes.get(i)
                    , showString, locates[i]
                    , listModes.get(i).equals(mITuyaSmartCamera.getDoorBellRingSounds()));
            mData.add(item1);
        }
        return mData;
    }

    @Override
    Object getCurrentValue() {
        // The checked state is decided per row from getDoorBellRingSounds, so no single value is
        // returned here.
        return null;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        Message msg = new Message();
        msg.what = 10005;
        // Removes the getId() prefix, so an id of "FuncDoorBellRingSounds" followed by v sends v.
        // type and status are ignored.
        msg.obj = id.substring(getId().length());
        handler.sendMessage(msg);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_ring_tune_select;
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportDoorBellRingSounds();
    }
}
