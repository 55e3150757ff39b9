/*
 * Loads rooms and devices for a device-picker screen through PanelDevicesChooseModel, which
 * reports back through the inherited mHandler. The constructor reads the already-selected ids
 * ("seletedDevIds") and the "devId" extra from the intent and gives both to the model. getDevList
 * starts the load. handleMessage turns message 1001 into a sorted view update and message 1002
 * into an error callback. onDestroy releases the model before the base presenter.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.bean.PanelDeviceBean;
import com.tuya.smart.panel.base.model.PanelDevicesChooseModel;
import com.tuya.smart.panel.base.view.IPanelDevicesChooseView;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PanelDeviceChoosePresenter extends BasePresenter {
    private IPanelDevicesChooseView mView;
    private PanelDevicesChooseModel mModel;

    public PanelDeviceChoosePresenter(Context context, IPanelDevicesChooseView devicesChooseView, Intent intent) {
        this.mView = devicesChooseView;
        ArrayList<String> seletedDevIds = (ArrayList<String>) intent.getSerializableExtra("seletedDevIds");
        String gid = intent.getStringExtra("devId");
        this.mModel = new PanelDevicesChooseModel(context, gid, mHandler);
        mModel.setSeletedDevId(seletedDevIds);
    }

    /**
     * 获取设备数据
     */
    public void getDevList() {
        mModel.getDevList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                Result result = (Result) msg.obj;
                // The model's result is a map holding the room list under "rooms" and the device
                // list under "devices".
                Map<String, List> map = (Map<String, List>) result.getObj();
                List<RoomUIBean> rooms = map.get("rooms");
                List<PanelDeviceBean> devices = map.get("devices");
                Collections.sort(devices, new Comparator<PanelDeviceBean>() {
                    @Override
                    public int compare(PanelDeviceBean panelDeviceBean, PanelDeviceBean t1) {
                        // The sort puts larger times first. Comparing times 300 and 100 gives 100
                        // - 300 = -200, so the 300 entry comes before the 100 entry.
                        return (int) (t1.getTime() - panelDeviceBean.getTime());
                    }
                });

                mView.updateData(rooms, devices);
                break;
            case 1002:
                result = (Result) msg.obj;
                mView.getDataFail(result.error);
                break;
        }

        // Every message, handled or not, is still passed on to the base presenter.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}
