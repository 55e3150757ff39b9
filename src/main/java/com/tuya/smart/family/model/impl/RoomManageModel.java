/*
 * Loads a home's rooms through the home SDK and turns them into TRoomBean lists for a room
 * management screen; it also saves room order, deletes rooms and builds a FamilyBean for the
 * current home. getRooms goes through getHomeBean, which uses the SDK's cached home or else
 * fetches it. parseHomeBean then converts the rooms via transferTRoomBean and sends two results in
 * order: the room list, then a flat list of every group and device. Every outcome leaves through
 * resultSuccess or resultError with one of the WHAT_ codes below, and no state is kept between
 * calls.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.bean.BizParentTypeEnum;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomManageModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoomManageModel extends BaseModel implements IRoomManageModel {
    /**
     * Result codes for this model. RoomSettingModel and UpdateNameModel reuse the same numbers
     * with other meanings, so a code only has meaning together with the model that sent it.
     */
    public static final int WHAT_ROOM_LIST = 1;
    public static final int WHAT_SAVE_SUC = 2;
    public static final int WHAT_ROOM_LIST_FAIL = 3;
    public static final int WHAT_DELETE_ROOM_SUC = 4;
    public static final int WHAT_DELETE_ROOM_FAIL = 5;
    public static final int WHAT_SAVE_FAIL = 6;
    public static final int WHAT_DEV_DATA = 7;


    public RoomManageModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getRooms(long homeId) {
        getHomeBean(homeId);
    }

    /**
     * 将ROOM改造成TRoomBean list
     *
     * @param list   model 返回的 list
     * @param inList ROOM 内设备列表
     */
    private List<TRoomBean> transferTRoomBean(List<RoomBean> list, List<DeviceInRoomBean> inList) {
        // Builds one TRoomBean per RoomBean, in the order of list. list itself must not be null,
        // but a room's group or device list may be null or empty and then adds nothing. As a side
        // effect, every group and device of every room is appended to inList, unsorted and in room
        // order.
        List<TRoomBean> beanList = new ArrayList<>();
        for (RoomBean roomBean : list) {
            TRoomBean bean = new TRoomBean();
            // Background is copied only when set, so a room without one keeps the TRoomBean
            // default.
            if (roomBean.getBackground() != null) {
                bean.setBackground(roomBean.getBackground());
            }
            List<GroupBean> groupList = roomBean.getGroupList();
            List<DeviceBean> deviceList = roomBean.getDeviceList();
            ArrayList<DeviceInRoomBean> beans = new ArrayList<>();

            // Groups are added before devices. Group ids are numeric and turned into strings so
            // both kinds share the String id field.
            if (groupList != null && !groupList.isEmpty()) {
                for (GroupBean groupBean : groupList) {
                    DeviceInRoomBean squareBean = new DeviceInRoomBean();
                    squareBean.setId(String.valueOf(groupBean.getId()));
                    squareBean.setName(groupBean.getName());
                    squareBean.setRoomName(roomBean.getName());
                    squareBean.setType(BizParentTypeEnum.GROUP.getType());
                    squareBean.setIconUrl(groupBean.getIconUrl());
                    squareBean.setDisplayOrder(groupBean.getDisplayOrder());
                    beans.add(squareBean);
                    inList.add(squareBean);
                }
            }

            if (deviceList != null && !deviceList.isEmpty()) {
                for (DeviceBean device : deviceList) {
                    DeviceInRoomBean squareBean = new DeviceInRoomBean();
                    squareBean.setId(device.getDevId());
                    squareBean.setName(device.getName());
                    squareBean.setRoomName(roomBean.getName());
                    squareBean.setType(BizParentTypeEnum.DEVICE.getType());
                    squareBean.setIconUrl(device.getIconUrl());
                    squareBean.setDisplayOrder(device.getDisplayOrder());
                    beans.add(squareBean);
                    inList.add(squareBean);
                }
            }

            // Sorts only this room's entries by display order, ascending. Collections.sort is
            // stable, so when orders are equal, groups stay ahead of devices. Example: a group
            // with order 3 and a device with order 1 end up as [device, group].
            Collections.sort(beans, new Comparator<DeviceInRoomBean>() {
                @Override
                public int compare(DeviceInRoomBean lhs, DeviceInRoomBean rhs) {
                    return lhs.getDisplayOrder() - rhs.getDisplayOrder();
                }
            });

            bean.setIds(beans);
            bean.setName(roomBean.getName());
            bean.setRoomId(roomBean.getRoomId());
            beanList.add(bean);
        }

        return beanList;
    }

    public void getHomeBean(long homeId) {
        // The loading indicator is hidden on each of the three exits: cached home, fetched home,
        // or fetch error.
        ProgressUtil.showLoading(mContext, "");
        // Uses the home the SDK already holds, if any. Only when this returns null is the detail
        // fetched through the asynchronous getHomeDetail, whose failure is reported as
        // WHAT_ROOM_LIST_FAIL.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (homeBean == null) {
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    ProgressUtil.hideLoading();
                    parseHomeBean(bean);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    ProgressUtil.hideLoading();
                    resultError(RoomManageModel.WHAT_ROOM_LIST_FAIL, errorCode, errorMsg);
                }
            });
        } else {
            ProgressUtil.hideLoading();
            parseHomeBean(homeBean);
        }
    }

    private void parseHomeBean(HomeBean homeBean) {
        // Collects the room entries produced by transferTRoomBean. Unlike the home-level entries
        // built below, they carry room names and display orders.
        List<DeviceInRoomBean> inList = new ArrayList<>();
        List<TRoomBean> roomBeans = transferTRoomBean(homeBean.getRooms(), inList);
        List<DeviceBean> deviceList = homeBean.getDeviceList();
        List<GroupBean> groupList = homeBean.getGroupList();
        List<DeviceInRoomBean> allList = new ArrayList<>();

        // Builds a flat entry for every group and device of the whole home, without room name or
        // display order. Both home lists are iterated directly and must not be null.
        for (GroupBean groupBean : groupList) {
            DeviceInRoomBean dirb = new DeviceInRoomBean();
            dirb.setId(groupBean.getId() + "");
            dirb.setName(groupBean.getName());
            dirb.setType(BizParentTypeEnum.GROUP.getType());
            dirb.setIconUrl(groupBean.getIconUrl());
            allList.add(dirb);

        }
        for (DeviceBean deviceBean : deviceList) {
            DeviceInRoomBean dirb = new DeviceInRoomBean();
            dirb.setId(deviceBean.getDevId());
            dirb.setName(deviceBean.getName());
            dirb.setType(BizParentTypeEnum.DEVICE.getType());
            dirb.setIconUrl(deviceBean.getIconUrl());
            allList.add(dirb);
        }
        // Equal sizes are taken to mean every home-level entry sits in a room, so the richer room
        // entries replace the list. Otherwise, entries matching room entries by
        // DeviceInRoomBean.equals are dropped, and the room entries are appended after the rest.
        // Example: 4 home entries and 4 room entries give inList itself; 5 and 3 give the
        // remaining home entries first, then the 3 room entries.
        if (allList.size() == inList.size()) {
            allList = inList;
        } else {
            allList.removeAll(inList);
            allList.addAll(inList);
        }
        // The room list is sent before the device data.
        resultSuccess(RoomManageModel.WHAT_ROOM_LIST, roomBeans);
        resultSuccess(RoomManageModel.WHAT_DEV_DATA, allList);
    }

    @Override
    public void saveRooms(long homeId, List<TRoomBean> beans) {
        // Only room ids are sent, in the order of beans, so the list's order becomes the new room
        // order. An empty beans list sends an empty order.
        List<Long> list = new ArrayList<>();
        for (TRoomBean bean : beans) {
            long id = bean.getRoomId();
            list.add(id);
        }
        TuyaHomeSdk.newHomeInstance(homeId).sortRoom(list, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_SAVE_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_SAVE_SUC, null);
            }
        });

    }

    @Override
    public void deleteRoom(long homeId, TRoomBean bean) {
        TuyaHomeSdk.newHomeInstance(homeId).removeRoom(bean.getRoomId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_DELETE_ROOM_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_DELETE_ROOM_SUC, null);
            }
        });

    }

    @Override
    public FamilyBean getDefaultFamilyBean() {
        // Reads the current home id from the family micro service, then looks only at the SDK's
        // cached home. Nothing is fetched, so if the home is not cached, the result carries just
        // the home id and no rooms.
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = absFamilyService.getCurrentHomeId();
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        FamilyBean familyBean = new FamilyBean();
        familyBean.setHomeId(homeId);
        if (homeBean != null) {
            List<DeviceInRoomBean> inList = new ArrayList<>();
            // The entries collected in inList are not needed here and are discarded.
            List<TRoomBean> list = transferTRoomBean(homeBean.getRooms(), inList);
            familyBean.setRooms(list);
            familyBean.setLat(homeBean.getLat());
            familyBean.setLon(homeBean.getLon());
            familyBean.setAddress(homeBean.getGeoName());
            familyBean.setFamilyName(homeBean.getName());
            familyBean.setHomeId(homeBean.getHomeId());
        }
        return familyBean;
    }
}
