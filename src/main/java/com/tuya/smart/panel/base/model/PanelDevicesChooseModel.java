/*
 * Builds the list of devices that can be picked for linkage with the device devId, plus the room
 * filter list shown beside it. The constructor fills rooms at once from the current home's cached
 * rooms. getDevList then asks LinkBusiness for the home's linkable devices and, on success, joins
 * them with the SDK's cached home device list in transferDevice. Both lists reach the handler
 * together in one map under WHAT_PANEL_DEV_LIST_SUC. setSeletedDevId must be called before that
 * success callback runs, since transferDevice reads seletedDevIds for every match.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.PanelDeviceBean;
import com.tuya.smart.panel.base.bean.PanelLinkageDeviceBean;
import com.tuya.smart.panel.base.business.LinkBusiness;
import com.tuya.smart.panel.base.utils.CmdUtils;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanelDevicesChooseModel extends BaseModel implements IPanelDevicesChooseModel{

    public static final int WHAT_PANEL_DEV_LIST_SUC = 1001;
    public static final int WHAT_PANEL_DEV_LIST_FAIL = 1002;
    /**
     * Rooms of the current home as read in initRooms; stays empty when the home or its room list
     * is not cached.
     */
    private List<RoomBean> roomBeans = new ArrayList<>();
    /**
     * Room filter entries: index 0 is the all-devices entry with id -1, then one entry per
     * RoomBean in roomBeans order.
     */
    private List<RoomUIBean> rooms = new ArrayList<>();

    /**
     * Rebuilt by each successful getDevList and posted by reference, so a later call clears and
     * refills the same list object the handler received.
     */
    private List<PanelDeviceBean> devices = new ArrayList<>();
    private ArrayList<String> seletedDevIds;

    private LinkBusiness mLinkBusiness;
    private String devId;

    public PanelDevicesChooseModel(Context ctx, String devId, SafeHandler safeHandler) {
        super(ctx, safeHandler);
        mContext = ctx;
        this.devId=devId;
        mLinkBusiness = new LinkBusiness();
        initRooms();
    }
    public void setSeletedDevId(ArrayList<String> seletedDevIds) {
        this.seletedDevIds = seletedDevIds;
    }
    @Override
    public void onDestroy() {
        mLinkBusiness.onDestroy();
    }

    @Override
    public void getDevList(){
        mLinkBusiness.getSwitchMultidevList(CmdUtils.getHomeId(), new Business.ResultListener<ArrayList<PanelLinkageDeviceBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<PanelLinkageDeviceBean> deviceBeanArrayList, String s) {
                resultError(WHAT_PANEL_DEV_LIST_FAIL, businessResponse.getErrorMsg(), businessResponse.getErrorCode());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<PanelLinkageDeviceBean> deviceBeanArrayList, String s) {

                List<DeviceBean> deviceBeans=TuyaHomeSdk.getDataInstance().getHomeDeviceList(CmdUtils.getHomeId());
                // Cleared before the null check so an old result is not posted again; with no
                // cached devices the map carries an empty devices list but the full rooms list.
                devices.clear();
                if (deviceBeans!=null){
                    transferDevice(deviceBeans,deviceBeanArrayList);
                }

                Map<String, Object> mMap = new HashMap<>();
                mMap.put("rooms", rooms);
                mMap.put("devices", devices);
                resultSuccess(WHAT_PANEL_DEV_LIST_SUC, mMap);
            }
        });
    }

    /**
     * The first pass keeps each linkable device found in the home list, except devId, as an
     * all-devices entry with an empty room name and -1 as its only room id. The second pass swaps
     * such entries for room-tagged copies. rule marks whether the id is in seletedDevIds. A device
     * listed twice in MultideviceBeans gets two entries.
     */
    private void transferDevice(List<DeviceBean> deviceBeans, List<PanelLinkageDeviceBean> MultideviceBeans) {

        for (PanelLinkageDeviceBean multideviceBean:MultideviceBeans){
            if (TextUtils.equals(multideviceBean.getDevId(),devId)){
                continue;
            }
            for (DeviceBean deviceBean:deviceBeans){
                if (TextUtils.equals(multideviceBean.getDevId(),deviceBean.getDevId())){
                    PanelDeviceBean bean=new PanelDeviceBean();
                    bean.setDevId(deviceBean.getDevId());
                    bean.setIconUrl(deviceBean.getIconUrl());
                    bean.setName(deviceBean.name);
                    bean.setTime(deviceBean.getTime());
                    bean.setRule(seletedDevIds.contains(deviceBean.getDevId()));
                    bean.setRoomName("");
                    bean.getRoomBelongList().add(-1L);
                    bean.setGroup(false);
                    devices.add(bean);
                }
            }
        }

        // Replace already collected devices in place with their room-specific entries
        for (RoomBean roomBean:roomBeans){
             List<DeviceBean>  deviceBeanList=roomBean.getDeviceList();
            for (PanelLinkageDeviceBean multideviceBean:MultideviceBeans) {
                for (DeviceBean deviceBean:deviceBeanList){
                    if (TextUtils.equals(multideviceBean.getDevId(),deviceBean.getDevId())){
                        PanelDeviceBean bean=new PanelDeviceBean();
                        bean.setDevId(deviceBean.getDevId());
                        bean.setIconUrl(deviceBean.getIconUrl());
                        bean.setRule(seletedDevIds.contains(deviceBean.getDevId()));
                        bean.setTime(deviceBean.getTime());
                        bean.setName(deviceBean.name);
                        bean.setRoomName(roomBean.getName());
                        bean.getRoomBelongList().add(roomBean.getRoomId());
                        bean.setGroup(false);
                        // indexOf and remove rely on PanelDeviceBean.equals. When no equal entry
                        // exists, i is -1, remove returns false and nothing is added, so devId
                        // never enters here. Example: an entry at index 3 holding room id -1 is
                        // replaced, still at index 3, by one holding the room's name and only its
                        // roomId.
                        int i=devices.indexOf(bean);
                        boolean suc=devices.remove(bean);
                        if (suc) {
                            devices.add(i,bean);
                        }
                    }
                }


            }

        }
    }

    /**
     * Runs from the constructor, so mContext must already be set, and rooms reflects the home
     * cache at construction time only; getDevList reuses it without rereading.
     */
    private void initRooms() {

        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(CmdUtils.getHomeId()).getHomeBean();
        if (homeBean != null) {
            if (homeBean.getRooms() != null) {
                roomBeans = homeBean.getRooms();
            }
        }
        RoomUIBean roomUIBean = new RoomUIBean();
        roomUIBean.setId(-1L);
        roomUIBean.setName(mContext.getString(R.string.ty_all_devices));
        rooms.add(roomUIBean);
        for (RoomBean roomBean : roomBeans) {
            RoomUIBean room=new RoomUIBean();
            room.setId(roomBean.getRoomId());
            room.setName(roomBean.getName());
            rooms.add(room);
        }
    }
}
