/*
 * Builds one clickable row that shows the camera's current SD-card recording mode, continuous or
 * event, as its subtitle. A click posts message 118 to the handler, so the handler's owner does
 * the work rather than this class. The row is supported only when the camera supports a record
 * mode and SD-card recording is switched on, so turning off FuncSDCardRecordSwitch removes it on
 * the next build.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.RecordMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncRecordModel extends DevFunc {

    private ITuyaMqttCameraDeviceManager mITuyaSmartCamera;

    public FuncRecordModel(int mMsgClick, ITuyaMqttCameraDeviceManager iTuyaSmartCamera) {
        super(mMsgClick);
        this.mITuyaSmartCamera = iTuyaSmartCamera;
    }

    @Override
    public String getId() {
        return "FuncRecordModel";
    }

    @Override
    public int getNameResId() {
        // Returns 0 because the row title is taken directly from ipc_sdcard_record_mode_settings
        // when the row is built.
        return 0;
    }

    @Override
    public boolean isSupport() {
        return  mITuyaSmartCamera.isSupportRecordModel() &&
                mITuyaSmartCamera.isSDCardRecordSwitch();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        String[] showStrings={context.getString(R.string.ipc_sdcard_record_mode_ctns)
                ,context.getString(R.string.ipc_sdcard_record_mode_event)};

        // modes[i] pairs with showStrings[i], so both arrays must keep the same order and length.
        RecordMode[] modes={RecordMode.CONTINUOUS_RECORD,RecordMode.EVENT};

        // The cast expects the camera to report the mode as a String.
        String value= (String) mITuyaSmartCamera.getRecordModelValue();
        String subTitle="";
        // Scans from the last entry down and stops at the first match. For example, a value equal
        // to EVENT's dp value gives the event label; with no match the subtitle stays empty.
        for (int i = showStrings.length - 1; i >=0 ; i--) {
            if(modes[i].getDpValue().equals(value)){
                subTitle=showStrings[i];
                break;
            }
        }

        dataList.add(DelegateUtil.generateCheckClickItem(getId()
                , context.getString(R.string.ipc_sdcard_record_mode_settings)
                , subTitle
                , NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE,true));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Only the message code is sent; id, type and status are not passed on.
        handler.sendEmptyMessage(118);
    }
}
