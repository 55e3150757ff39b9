/*
 * Loads a family's devices and saves their order through FamilyDeviceModel. The model reports back
 * on mHandler, and handleMessage turns each code into an IFamilyDevicesView callback. A load comes
 * back as code 1 (failure) or 2 (list), and a save as code 3 (success) or 4 (failure).
 */
package com.tuya.smart.family.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.model.IFamilyDeviceModel;
import com.tuya.smart.family.model.impl.FamilyDeviceModel;
import com.tuya.smart.family.view.IFamilyDevicesView;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;

import java.util.ArrayList;
import java.util.List;

public class FamilyDevicePresenter extends BasePresenter {

    private IFamilyDevicesView iFamilyDevicesView;
    private IFamilyDeviceModel iFamilyDeviceModel;

    public FamilyDevicePresenter(Context context, IFamilyDevicesView iFamilyDevicesView) {
        super(context);
        this.iFamilyDevicesView = iFamilyDevicesView;
        // Handing over mHandler is what routes the model's replies to handleMessage below.
        this.iFamilyDeviceModel = new FamilyDeviceModel(context, mHandler);
    }

    public void loadFamilyDevices(long homeId) {
        iFamilyDeviceModel.getFamilyDevicesList(homeId);
    }


    /**
     * Each DeviceInRoomBean becomes a DeviceAndGroupInHomeBean with only its type and id. The
     * input order is kept, so the order shown is the order passed to sortFamilyDevices. An empty
     * list sends an empty list.
     */
    public void saveDevicesList(List<DeviceInRoomBean> list) {
        List<DeviceAndGroupInHomeBean> deviceAndGroupInHomeBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DeviceInRoomBean bean = list.get(i);
            DeviceAndGroupInHomeBean device = new DeviceAndGroupInHomeBean();
            device.setBizType(bean.getType());
            device.setBizId(bean.getId());
            deviceAndGroupInHomeBeans.add(device);
        }
        iFamilyDeviceModel.sortFamilyDevices(deviceAndGroupInHomeBeans);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Code 1 has no payload, so the view gets no error details.
                iFamilyDevicesView.getFamilyDevicesFail();
                break;
            case 2:
                Result resultDevicesList = (Result) msg.obj;
                List<DeviceInRoomBean> list = (List<DeviceInRoomBean>) resultDevicesList.obj;
                iFamilyDevicesView.getFamilyDevices(list);
                break;
            case 3:
                //更新成功
                iFamilyDevicesView.updateFamilyDevicesListSuccess();
                break;
            case 4:
                Result resultUpdateDevices = (Result) msg.obj;
                // Note the argument order here: errorCode comes first, then error, the reverse of
                // the other presenters' fail callbacks.
                iFamilyDevicesView.updateFamilyDevicesListFail(resultUpdateDevices.errorCode, resultUpdateDevices.error);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }
}
