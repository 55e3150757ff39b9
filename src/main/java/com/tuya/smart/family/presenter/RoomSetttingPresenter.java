/*
 * Handles the settings for a single room. getRoomDevices has the model split devices into those in
 * the room and those outside it, and updateRoom and save send changes to the model. All replies
 * come through handleMessage: 1 delivers the split lists, 2 and 3 report a save, 4 reports a room
 * update, and 5 toasts an error.
 */
package com.tuya.smart.family.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomSettingModel;
import com.tuya.smart.family.model.impl.RoomSettingModel;
import com.tuya.smart.family.view.IRoomSettingView;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomSetttingPresenter extends BasePresenter {

    private Context mContext;
    private IRoomSettingView mView;
    private IRoomSettingModel mModel;

    public RoomSetttingPresenter(Context context, IRoomSettingView view) {
        mContext = context;
        mView = view;
        mModel = new RoomSettingModel(context, mHandler);
    }

    @Override
    public void onDestroy() {
        // Context, view and model are cleared before base teardown, so no other method may be
        // called after onDestroy.
        mContext = null;
        mView = null;
        mModel = null;
        super.onDestroy();
    }

    public void getRoomDevices(TRoomBean roomBean, long homeId, ArrayList<DeviceInRoomBean> allDevices) {

        mModel.getRoomDevice(roomBean, homeId, allDevices);
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                // The result must be a map keyed "inRoom" and "outRoom"; a missing key passes a
                // null list to the view.
                Map<String, List<DeviceInRoomBean>> map = (Map<String, List<DeviceInRoomBean>>) result.obj;
                List<DeviceInRoomBean> deviceInRoomBeen = map.get("inRoom");
                List<DeviceInRoomBean> outDeviceInRoomBeens = map.get("outRoom");
                mView.updateData(deviceInRoomBeen, outDeviceInRoomBeens);
                break;
            case 2:
                mView.saveSuc();
                break;
            case 3:

                Result result03 = (Result) msg.obj;
                // Only the error text reaches the view; no error code is passed.
                mView.saveError(result03.error);

                break;
            case 4:
                mView.updateRoomSuc();
                break;
            case 5:
                Result result05 = (Result) msg.obj;

                // Toasts through the application context rather than the stored context itself.
                ToastUtil.shortToast(mContext.getApplicationContext(), result05.getError());
                break;
        }


        return super.handleMessage(msg);
    }

    public void save(TRoomBean roomBean, List<DeviceInRoomBean> mInDataList, List<DeviceInRoomBean> mOutList) {

        // Only the room id is taken from the bean; both device lists are passed on unchanged.
        mModel.save(roomBean.getRoomId(), mInDataList, mOutList);
    }

    public void updateRoom(TRoomBean roomBean) {
        mModel.updateRoom(roomBean);
    }
}
