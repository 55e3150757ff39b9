/*
 * Reads which devices a home member can use, and updates a member's name, admin flag or avatar
 * through the SDK member service. Each update builds a MemberWrapperBean from a MemberBean with a
 * different set of fields. Each also reports its own pair of codes: 11/21 for name, 12/22 for
 * admin and 13/23 for avatar, success first. The device lookup reports 3 on success and 4 on
 * failure.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.bean.MemberDeviceBean;
import com.tuya.smart.family.model.IFamilyMemberModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FamilyMemberModel extends BaseModel implements IFamilyMemberModel {

    /**
     * Update codes follow a pattern: the tens digit is 1 for success and 2 for failure, and the
     * units digit picks the field (1 name, 2 admin, 3 avatar).
     */
    public static final int WHAT_GET_MEMBER_DEVICE_FAIL = 4;
    public static final int WHAT_GET_MEMBER_DEVICE_SUC = 3;
    public static final int WHAT_UPDATE_MEMBER_AVATAR_FAIL = 23;
    public static final int WHAT_UPDATE_MEMBER_AVATAR_SUC = 13;
    public static final int WHAT_UPDATE_MEMBER_ADMIN_FAIL = 22;
    public static final int WHAT_UPDATE_MEMBER_ADMIN_SUC = 12;
    public static final int WHAT_UPDATE_MEMBER_NAME_FAIL = 21;
    public static final int WHAT_UPDATE_MEMBER_NAME_SUC = 11;

    public FamilyMemberModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getMemberDeviceList(long memberId) {
        TuyaHomeSdk.getMemberInstance().getMemberDeviceList(memberId, new ITuyaDataCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                // Keeps the SDK's keys as they are and converts each value into a typed list.
                HashMap<String, List<MemberDeviceBean>> deviceHashMap = new HashMap<String, List<MemberDeviceBean>>();
                Set<Map.Entry<String, Object>> mapSet = result.entrySet();
                for (Map.Entry<String, Object> entrylist : mapSet) {
                    // Values arrive as untyped objects, so each one is written out as JSON text
                    // and parsed back as a list of MemberDeviceBean.
                    List<MemberDeviceBean> memberDeviceBeans = JSON.parseArray(JSONObject.toJSONString(entrylist.getValue()), MemberDeviceBean.class);
                    deviceHashMap.put(entrylist.getKey(), memberDeviceBeans);
                }
                resultSuccess(WHAT_GET_MEMBER_DEVICE_SUC, deviceHashMap);

            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_GET_MEMBER_DEVICE_FAIL, errorCode, error);
            }
        });

    }

    @Override
    public void updateMemberName(final MemberBean bean) {

        // The name update also sends the member's role and current admin flag alongside the new
        // nickname.
        MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder();
        MemberWrapperBean memberWrapperBean = builder.setMemberId(bean.getMemberId())
                .setRole(bean.getRole())
                .setNickName(bean.getMemberName())
                .setAdmin(bean.isAdmin())
                .build();


        TuyaHomeSdk.getMemberInstance().updateMember(memberWrapperBean, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_UPDATE_MEMBER_NAME_FAIL, errorCode, error);
            }

            @Override
            public void onSuccess() {
                // Success carries the bean's member name back to the receiver; the admin and
                // avatar updates carry an empty string instead.
                resultSuccess(WHAT_UPDATE_MEMBER_NAME_SUC, bean.getMemberName());

            }

        });

    }

    @Override
    public void updateMemberIsAdmin(final MemberBean bean) {
        MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder();
        // Sends the nickname and admin flag but no role.
        MemberWrapperBean memberWrapperBean = builder.setMemberId(bean.getMemberId())
                .setNickName(bean.getMemberName())
                .setAdmin(bean.isAdmin())
                .build();

        TuyaHomeSdk.getMemberInstance().updateMember(memberWrapperBean, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_UPDATE_MEMBER_ADMIN_FAIL, errorCode, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_UPDATE_MEMBER_ADMIN_SUC, "");

            }

        });


    }

    @Override
    public void updateMemberAvatar(final MemberBean bean) {
        MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder();
        // Adds the bean's head URL as the new picture; the nickname and admin flag go with it, and
        // the role does not.
        MemberWrapperBean memberWrapperBean = builder.setMemberId(bean.getMemberId())
                .setNickName(bean.getMemberName())
                .setHeadPic(bean.getHeadUrl())
                .setAdmin(bean.isAdmin())
                .build();
        TuyaHomeSdk.getMemberInstance().updateMember(memberWrapperBean, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_UPDATE_MEMBER_AVATAR_FAIL, errorCode, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_UPDATE_MEMBER_AVATAR_SUC, "");
            }
        });

    }


}
