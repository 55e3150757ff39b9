/*
 * Exposes the camera's pet-detection setting as one switch row in the settings list, and sends the
 * user's toggle straight back to the camera manager inherited from DpFunc. Whether the row is
 * supported and whether the switch starts on are both read from that manager each time the row is
 * built.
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

public class FuncPetFliter extends DpFunc {

    public FuncPetFliter(ITuyaMqttCameraDeviceManager iTuyaSmartCamera) {
        super(iTuyaSmartCamera);
    }

    @Override
    public String getId() {
        return "FuncPetFliter";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_pet_detection;
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportPetFilter();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // Read once per build of the list, so the switch shows the state the camera reported when
        // the row was created.
        boolean isSwitch= mITuyaSmartCamera.isPetFilterOpen();
        List<IDisplayableItem> dataList=new ArrayList<>();
        IDisplayableItem item= DelegateUtil.generateSwitchItem(getId(),context.getString(getNameResId())
                , NormaItem.LOCATE.MIDDLE,isSwitch);
        dataList.add(item);
        return dataList;
    }


    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Only status is used: the new switch state goes directly to the camera, and nothing is
        // posted to the handler.
        mITuyaSmartCamera.enablePetFilterSwitch(status);
    }

    @Override
    Object getCurrentValue() {
        // The switch state is read through isPetFilterOpen in getDisplayableItemClassType, so no
        // value is supplied here.
        return null;
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }
}
