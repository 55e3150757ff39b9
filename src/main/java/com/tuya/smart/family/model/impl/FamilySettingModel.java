/*
 * Backs the family settings screen: it reads and changes a home's members, name and location, and
 * the current home's rooms, through the home SDK and a family microservice. Each asynchronous
 * operation ends by passing a result object, or an error code and message, to resultSuccess or
 * resultError under one of the WHAT_ constants, so the receiver matches replies by those codes
 * rather than by return values. The family service is looked up once when the model is built, and
 * the operations that need it do nothing when that lookup returned null. getDefaultFamilyBean is
 * the synchronous exception: it builds a FamilyBean from the SDK's cached home data and uses
 * transferTRoomBean to flatten each room's groups and devices into one ordered list.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.bean.BizParentTypeEnum;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IFamilySettingModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FamilySettingModel extends BaseModel implements IFamilySettingModel {

    /**
     * Message codes passed with each result so the receiver can tell which operation finished and
     * whether it failed.
     */
    public static final int WHAT_ROOM_COUNT = 1;
    public static final int WHAT_MEMBERS = 2;
    public static final int WHAT_MEMBERS_FAIL = 3;
    public static final int WHAT_REMOVE_FAMILY_SUC = 4;
    public static final int WHAT_REMOVE_FAMILY_FAIL = 5;
    public static final int WHAT_LEAVE_FAMILY_SUC = 6;
    public static final int WHAT_LEAVE_FAMILY_FAIL = 7;
    public static final int WHAT_UPDATE_FAMILY_SUC = 8;
    public static final int WHAT_UPDATE_FAMILY_FAIL = 9;

    public static final int WHAT_UPDATE_MEMBER_ROLE_FAIL = 16;
    public static final int WHAT_UPDATE_MEMBER_ROLE_SUC = 17;


    private static final String TAG = FamilySettingModel.class.getSimpleName();

    /**
     * Resolved once per instance at construction and may be null; removeFamily, removeMember,
     * leaveFamily and getDefaultFamilyBean all check it before use.
     */
    private final AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());


    public FamilySettingModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * Nothing to release here, because the callbacks are anonymous objects and none is held in a
     * field.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void getRoomCount() {
        // Reports the fixed value 6 without querying the SDK.
        resultSuccess(WHAT_ROOM_COUNT, 6);
    }

    /**
     * Queries the SDK member list for the home id and converts each SDK MemberBean into the
     * module's own MemberBean, copying nickname, account, admin flag, home and member ids, avatar,
     * uid, status and role.
     */
    @Override
    public void getMembers(long id) {
        TuyaHomeSdk.getMemberInstance().queryMemberList(id, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberBeans) {
                List<com.tuya.smart.family.bean.MemberBean> members = new ArrayList<>();
                for (MemberBean memberBean : memberBeans) {
                    // skip members who refused the invitation
                    if(memberBean.getMemberStatus() == 3){
                        L.i(TAG,"update Member data member account="+memberBean.getAccount()+" is refuseStatus so filter");
                        continue;
                    }
                    com.tuya.smart.family.bean.MemberBean member = new com.tuya.smart.family.bean.MemberBean();
                    member.setMemberName(memberBean.getNickName());
                    member.setAccount(memberBean.getAccount());
                    member.setAdmin(memberBean.isAdmin());
                    member.setHomeId(memberBean.getHomeId());
                    member.setMemberId(memberBean.getMemberId());
                    member.setHeadUrl(memberBean.getHeadPic());
                    member.setUid(memberBean.getUid());
                    member.setMemberStatus(memberBean.getMemberStatus());
                    member.setRole(memberBean.getRole());
                    members.add(member);
                }
                // The list keeps the SDK's order minus the filtered members; an empty list is
                // still reported as success.
                resultSuccess(WHAT_MEMBERS, members);
            }

            @Override
            public void onError(String code, String error) {
                resultError(WHAT_MEMBERS_FAIL, code, error);
            }
        });
    }

    @Override
    public void removeFamily(long id) {

        // Without the family service no call is made and neither success nor failure is posted, so
        // the receiver gets no reply.
        if (absFamilyService != null) {
            L.i(TAG,"removeFamily is called homeId="+id);
            absFamilyService.dismissHome(id, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    resultError(WHAT_REMOVE_FAMILY_FAIL, code, error);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(WHAT_REMOVE_FAMILY_SUC, null);
                }
            });
        }
    }

    @Override
    public void removeMember(long homeId, long memberId) {
        // Both outcomes reuse the leave-family codes, so the receiver handles removing another
        // member and leaving with the same branches.
        if (absFamilyService != null) {
            L.i(TAG,"removeMember is called homeId="+homeId+" memberId="+memberId);
            absFamilyService.removeMember(homeId, memberId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    resultError(WHAT_LEAVE_FAMILY_FAIL, code, error);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(WHAT_LEAVE_FAMILY_SUC, null);
                }
            });
        }

    }

    @Override
    public void leaveFamily(long homeId, long memberId) {
        if (absFamilyService != null) {
            L.i(TAG,"leaveFamily is called homeId="+homeId+" memberId="+memberId);
            absFamilyService.leaveHome(homeId, memberId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    resultError(WHAT_LEAVE_FAMILY_FAIL, code, error);
                }

                @Override
                public void onSuccess() {
                    // The result is posted before the event is sent; the business service is
                    // looked up on every success, and the event is skipped when that lookup
                    // returns null.
                    resultSuccess(WHAT_LEAVE_FAMILY_SUC, null);
                    // notify that the family was left
                    AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
                    if(absFamilyBusinessService != null){
                        absFamilyBusinessService.sendLeaveFamilyEvent(homeId);
                    }
                }
            });
        }
    }

    @Override
    public void getHomeBean(long homeId) {
        // The home detail is fetched only when the SDK has no cached HomeBean for this id; the
        // fetched bean is only logged and errors are ignored, so nothing is passed to
        // resultSuccess or resultError.
        if(TuyaHomeSdk.newHomeInstance(homeId).getHomeBean() == null){
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    L.i("FamilySettingModel",bean.toString());
                }

                @Override
                public void onError(String errorCode, String errorMsg) {

                }
            });
        }
    }

    @Override
    public FamilyBean getDefaultFamilyBean() {
        // Stays null when the family service is missing; otherwise the bean always carries the
        // current home id, while rooms, location, address and name are filled only if the SDK
        // holds a HomeBean for that id.
        FamilyBean familyBean = null;
        if (absFamilyService != null) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(absFamilyService.getCurrentHomeId()).getHomeBean();
            familyBean = new FamilyBean();
            familyBean.setHomeId(absFamilyService.getCurrentHomeId());
            if(homeBean != null){
                // Collects every group and device across all rooms as transferTRoomBean appends
                // them, but is not stored on the returned bean.
                List<DeviceInRoomBean> mDeviceCache = new ArrayList<>();
                List<TRoomBean> trooms = transferTRoomBean(homeBean.getRooms(),mDeviceCache);
                familyBean.setRooms(trooms);
                familyBean.setLat(homeBean.getLat());
                familyBean.setLon(homeBean.getLon());
                familyBean.setAddress(homeBean.getGeoName());
                familyBean.setFamilyName(homeBean.getName());
                familyBean.setHomeId(homeBean.getHomeId());
            }
        }
        return familyBean;
    }

    @Override
    public void updateFamilyName(FamilyBean familybean) {
        // The name, longitude, latitude and address all come from the bean, so every one of them
        // is rewritten with whatever it holds; longitude precedes latitude to match updateHome's
        // parameters.
        TuyaHomeSdk.newHomeInstance(familybean.getHomeId()).updateHome(familybean.getFamilyName(), familybean.getLon(), familybean.getLat(), familybean.getAddress(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_UPDATE_FAMILY_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                // A new empty Object is posted because the update returns no data.
                resultSuccess(WHAT_UPDATE_FAMILY_SUC, new Object());
            }
        });
    }

    @Override
    public void updateMemberBean(final com.tuya.smart.family.bean.MemberBean memberBean) {
        // Only member id, admin flag and role go into the wrapper, so other fields of memberBean
        // are not sent.
        MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder();
        MemberWrapperBean memberWrapperBean = builder.setMemberId(memberBean.getMemberId())
                .setAdmin(memberBean.isAdmin())
                .setRole(memberBean.getRole())
                .build();
        TuyaHomeSdk.getMemberInstance().updateMember(memberWrapperBean, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                // The caller's own bean is posted back on success, letting the receiver identify
                // which member changed.
                resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, memberBean);
            }
        });

    }

    /**
     * Converts SDK rooms into TRoomBeans, each holding its groups and devices as one list of
     * DeviceInRoomBeans; every entry is also appended to mDeviceCache, which therefore accumulates
     * entries across all rooms. roomBeans must not be null, since the loop iterates it directly.
     */
    private List<TRoomBean> transferTRoomBean(List<RoomBean> roomBeans, List<DeviceInRoomBean> mDeviceCache){
        List<TRoomBean>  theRooms = new ArrayList<>();
        for(RoomBean roomBean : roomBeans){
            TRoomBean theRoom = new TRoomBean();
            // The background is copied only when present, leaving the TRoomBean's default
            // otherwise.
            if(roomBean.getBackground() != null){
                theRoom.setBackground(roomBean.getBackground());
            }
            List<GroupBean> groupBeans = roomBean.getGroupList();
            List<DeviceBean> deviceBeans = roomBean.getDeviceList();
            ArrayList<DeviceInRoomBean> ids = new ArrayList<>();
            if(groupBeans != null && !groupBeans.isEmpty()){
                for(GroupBean groupBean : groupBeans){
                    DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                    // Group ids are numeric and are turned into strings so groups and devices
                    // share the String id field, with the type value telling them apart.
                    deviceInRoomBean.setId(String.valueOf(groupBean.getId()));
                    deviceInRoomBean.setName(groupBean.getName());
                    deviceInRoomBean.setRoomName(roomBean.getName());
                    deviceInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
                    deviceInRoomBean.setIconUrl(groupBean.getIconUrl());
                    deviceInRoomBean.setDisplayOrder(groupBean.getDisplayOrder());
                    ids.add(deviceInRoomBean);

                    mDeviceCache.add(deviceInRoomBean);
                }
            }
            if(deviceBeans != null && !deviceBeans.isEmpty()){
                for(DeviceBean deviceBean : deviceBeans){
                    DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                    deviceInRoomBean.setId(deviceBean.getDevId());
                    deviceInRoomBean.setName(deviceBean.getName());
                    deviceInRoomBean.setRoomName(roomBean.getName());
                    deviceInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
                    deviceInRoomBean.setIconUrl(deviceBean.getIconUrl());
                    deviceInRoomBean.setDisplayOrder(deviceBean.getDisplayOrder());
                    ids.add(deviceInRoomBean);

                    mDeviceCache.add(deviceInRoomBean);
                }
            }
            // Groups are added before devices, then the combined list is sorted by ascending
            // display order; for example a group at order 2 and a device at order 0 end up with
            // the device first. Collections.sort is stable, so entries with equal order keep
            // groups ahead of devices.
            Collections.sort(ids, new Comparator<DeviceInRoomBean>() {
                @Override
                public int compare(DeviceInRoomBean o1, DeviceInRoomBean o2) {
                    return o1.getDisplayOrder() - o2.getDisplayOrder();
                }
            });
            theRoom.setIds(ids);
            theRoom.setName(roomBean.getName());
            theRoom.setRoomId(roomBean.getRoomId());
            theRooms.add(theRoom);
        }
        return theRooms;
    }
}
