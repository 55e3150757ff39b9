/*
 * Manages a home's room list. getRoomList, saveRoomList and deleteRoom go to a model built on this
 * presenter's handler, and handleMessage sends each outcome to the view by msg.what: 1 list
 * loaded, 2 saved, 3 load failed, 4 deleted, 5 delete failed, 6 save failed, 7 device list.
 * addRoom and gotoRoomSetting open the name editor and the room settings screen for a result.
 * While registered on the event bus, a UI update of type 10001 reloads the rooms for the home id
 * fixed at construction.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.R;
import com.tuya.smart.family.activity.RoomSettingActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomManageModel;
import com.tuya.smart.family.model.impl.RoomManageModel;
import com.tuya.smart.family.utils.TemplateActivityUtils;
import com.tuya.smart.family.view.IRoomManageView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.UIUpdateEvent;
import com.tuyasmart.stencil.event.type.UIUpdateEventModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityJumper;

public class RoomManagePresenter extends BasePresenter implements UIUpdateEvent {
    private Context mContext;
    private IRoomManageView mView;
    private IRoomManageModel mRoomModel;
    /**
     * This home id is fixed at construction and used only for event-driven reloads; getRoomList
     * takes its id from the caller.
     */
    private long mHomeId;

    public RoomManagePresenter(Context con, IRoomManageView view, long homeId) {
        mContext = con;
        mView = view;
        mRoomModel = new RoomManageModel(con, mHandler);
        mHomeId = homeId;
        TuyaSdk.getEventBus().register(this);
    }

    public void getRoomList(long homeId) {
        mRoomModel.getRooms(homeId);
    }

    public void saveRoomList(long homeId, List<TRoomBean> list) {
        mRoomModel.saveRooms(homeId, list);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            //房间数据列表
            case 1://更新房间数据成功
                Result result01 = (Result) msg.obj;
                // The result object must be a list of TRoomBean; the view takes it as the new room
                // list.
                List<TRoomBean> list = (List<TRoomBean>) result01.obj;
                mView.updateData(list);
                break;
            case 2://保存房间数据成功
                mView.saveSuc();
                break;

            case 3:

                Result result03 = (Result) msg.obj;
                String error03 = result03.error;
                String errorCode03 = result03.errorCode;
                mView.getRoomListFail(error03, errorCode03);

                break;
            case 4://删除成功

                mView.deleteRoomSuc();

                break;
            case 5:

                Result result04 = (Result) msg.obj;
                String error04 = result04.error;
                String errorCode04 = result04.errorCode;
                mView.deleteRoomFail(error04, errorCode04);

                break;
            case 6://保存房间数据失败
                Result result05 = (Result) msg.obj;
                String error05 = result05.error;
                String errorCode05 = result05.errorCode;
                mView.saveFail(error05, errorCode05);

                break;
            //列表设备数据
            case 7:
                Result result07 = (Result) msg.obj;
                // The device list is handed to the view unchanged.
                List<DeviceInRoomBean> beanList = (List<DeviceInRoomBean>) result07.obj;
                mView.getDevTypeData(beanList);
                break;
        }
        return super.handleMessage(msg);
    }

    public void addRoom(FamilyBean familyBean) {

        // Uses the same template as the family-name editor, but with an empty starting value and
        // the type tag "add_room", so the editor starts blank.
        Map<String, Object> map = new HashMap<>();
        map.put("update_name", mContext.getString(R.string.room_name));
        map.put("update_value", "");
        map.put("type", "add_room");
        map.put("familybean", familyBean);

        // Casts the stored context to Activity, so the presenter must be built with one.
        TemplateActivityUtils.gotoActivityForResult(UpdateNameActivity.class, (Activity) mContext, mContext.getString(R.string.add_room), "family_update_name.mist", "", map, false,true, 0, 3);
    }

    public void gotoRoomSetting(TRoomBean roomBean, FamilyBean familyBean, ArrayList<DeviceInRoomBean> list) {

        // The room bean, the home id and the full device list go as extras; the list must be the
        // ArrayList passed in so it can be put in the intent.
        Intent intent = new Intent(mContext, RoomSettingActivity.class);
        intent.putExtra("roomBean", roomBean);
        intent.putExtra("homeId", familyBean.getHomeId());
        intent.putExtra("allDevices", list);
        ActivityJumper.startActivityForResult((Activity) mContext, intent,0,0,false);
    }

    public void deleteRoom(long homeId, TRoomBean bean) {
        mRoomModel.deleteRoom(homeId, bean);
    }

    @Override
    public void onEventMainThread(UIUpdateEventModel uiEvent) {
        // Only type 10001 triggers a reload; other UI update types are ignored. The new list
        // returns as message 1.
        switch (uiEvent.getTpye()) {
            case 10001:
                mRoomModel.getRooms(mHomeId);
                break;
        }
    }

    public FamilyBean getDefaultFamilyBean() {
        return mRoomModel.getDefaultFamilyBean();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after base teardown; without this, the bus would keep calling
        // onEventMainThread on a dead screen.
        TuyaSdk.getEventBus().unregister(this);
    }
}
