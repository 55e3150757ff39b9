/*
 * Loads a home's groups and devices and flattens them into one list of DeviceInRoomBean rows. The
 * rows are sorted by home display order and tagged with room names. The class also saves a new
 * device order for the same home. getFamilyDevicesList resolves the home and either uses the
 * HomeBean the SDK hands back or fetches the home detail asynchronously; both paths end in
 * parseDevices, which reports the list as code 2. The homeBean field is shared state:
 * sortFamilyDevices reads its home id, so a list load must have set it first. Load errors report
 * code 1, sort errors code 4, and a successful sort code 3.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.bean.BizParentTypeEnum;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.model.IFamilyDeviceModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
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

public class FamilyDeviceModel extends BaseModel implements IFamilyDeviceModel {

    private final String TAG = "FamilyDeviceModel";
    /**
     * Set by getFamilyDevicesList, either at once or inside the getHomeDetail success callback; it
     * stays null until then, and sortFamilyDevices reads it without a check.
     */
    private HomeBean homeBean;

    public FamilyDeviceModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getFamilyDevicesList(long homeID) {
        LogUtil.d(TAG, "getFamilyDevicesList start");
        // An id of 0 means no home was given, so the current home id from the family micro-service
        // is used instead.
        if (homeID == 0L) {
            AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            homeID = absFamilyService.getCurrentHomeId();
        }
        homeBean = TuyaHomeSdk.newHomeInstance(homeID).getHomeBean();
        // The home instance gave no HomeBean, so the full detail is requested; homeBean stays null
        // until onSuccess runs, and the list is reported later from that callback.
        if (null == homeBean) {
            LogUtil.d(TAG, "getFamilyDevicesList null == homeBean");
            TuyaHomeSdk.newHomeInstance(homeID).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    LogUtil.d(TAG, "getFamilyDevicesList onSuccess");
                    ProgressUtil.hideLoading();
                    homeBean = bean;
                    parseDevices(bean);
                }

                @Override
                public void onError(String errorCode, String error) {
                    LogUtil.d(TAG, "getFamilyDevicesList onError");
                    ProgressUtil.hideLoading();
                    resultError(1, errorCode, error);
                }
            });
        } else {
            LogUtil.d(TAG, "getFamilyDevicesList null != homeBean");
            ProgressUtil.hideLoading();
            parseDevices(homeBean);
        }
    }

    @Override
    public void sortFamilyDevices(List<DeviceAndGroupInHomeBean> list) {
        final long id = homeBean.getHomeId();
        LogUtil.d(TAG, "sortFamilyDevices: " + JSON.toJSONString(list));
        // The SDK call takes the home id as text, so the long is concatenated into a string; the
        // list is sent in the order the caller arranged it.
        TuyaHomeSdk.newHomeInstance(id).sortDevInHome("" + id, list, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                ProgressUtil.hideLoading();
                resultError(4, errorCode, error);
            }

            @Override
            public void onSuccess() {
                ProgressUtil.hideLoading();
                resultSuccess(3, null);
            }
        });
    }

    private void parseDevices(HomeBean bean) {
        LogUtil.d(TAG, "HomeBean = " + JSON.toJSONString(bean));
        List<DeviceBean> deviceBeanList = bean.getDeviceList();
        List<GroupBean> groupBeanBayList = bean.getGroupList();
        // Groups are added before devices. Collections.sort is stable, so when home display orders
        // are equal, groups stay ahead of devices.
        List<DeviceInRoomBean> deviceInRoomBeanList = new ArrayList<>();
        for (GroupBean groupBean : groupBeanBayList) {
            DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
            // Group ids are numeric, so they are stored as text to share the String id field with
            // device ids; the room lookup below compares against the same text form.
            deviceInRoomBean.setId("" + groupBean.getId());
            deviceInRoomBean.setName(groupBean.getName());
            deviceInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
            deviceInRoomBean.setIconUrl(groupBean.getIconUrl());
            deviceInRoomBean.setDisplayOrder(groupBean.getDisplayOrder());
            deviceInRoomBean.setHomeDisplayOrder(groupBean.getHomeDisplayOrder());
            deviceInRoomBeanList.add(deviceInRoomBean);
        }
        for (DeviceBean deviceBean : deviceBeanList) {
            DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
            deviceInRoomBean.setId(deviceBean.getDevId());
            deviceInRoomBean.setName(deviceBean.getName());
            deviceInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
            deviceInRoomBean.setIconUrl(deviceBean.getIconUrl());
            deviceInRoomBean.setDisplayOrder(deviceBean.getDisplayOrder());
            deviceInRoomBean.setHomeDisplayOrder(deviceBean.getHomeDisplayOrder());
            deviceInRoomBeanList.add(deviceInRoomBean);
        }
       LogUtil.d(TAG,"parseDevices: "+JSON.toJSONString(deviceInRoomBeanList));
        Collections.sort(deviceInRoomBeanList, new Comparator<DeviceInRoomBean>() {
            @Override
            public int compare(DeviceInRoomBean lhs, DeviceInRoomBean rhs) {
                // Sorts descending by home display order: values 1, 5 and 3 end up as 5, 3, 1,
                // because a positive result places lhs after rhs.
                return rhs.getHomeDisplayOrder()-lhs.getHomeDisplayOrder();
            }
        });
        List<RoomBean> roomBeanList = bean.getRooms();
        // For each room, every row is checked against that room's devices and groups. A row found
        // in several rooms keeps the name of the last room, and a row in no room gets no room
        // name.
        for (RoomBean roomBean : roomBeanList) {
            List<DeviceBean> deviceBeans = roomBean.getDeviceList();
            List<GroupBean> groupBeans = roomBean.getGroupList();
            for (DeviceInRoomBean deviceInRoomBeanTemp : deviceInRoomBeanList) {
                for (DeviceBean deviceBeanTemp : deviceBeans) {
                    if (TextUtils.equals(deviceInRoomBeanTemp.getId(), deviceBeanTemp.getDevId())) {
                        deviceInRoomBeanTemp.setRoomName(roomBean.getName());
                        break;
                    }
                }
                for (GroupBean groupBeanTemp : groupBeans) {
                    if (TextUtils.equals(deviceInRoomBeanTemp.getId(), "" + groupBeanTemp.getId())) {
                        deviceInRoomBeanTemp.setRoomName(roomBean.getName());
                        break;
                    }
                }
            }
        }
        LogUtil.d(TAG,"parseDevices: "+JSON.toJSONString(deviceInRoomBeanList));
        // Reports the sorted, room-tagged list with code 2; a home with no groups or devices
        // yields an empty list.
        resultSuccess(2, deviceInRoomBeanList);
    }

}
