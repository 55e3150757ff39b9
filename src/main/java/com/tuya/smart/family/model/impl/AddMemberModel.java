/*
 * Adds a member to a home and looks up a home's name. addMember turns the module's MemberBean into
 * the SDK's MemberWrapperBean and sends it. The SDK's returned member is mapped back into a module
 * MemberBean. requestFamilyName uses a HomeBean the SDK can give right away and falls back to a
 * remote detail request. Results go through resultSuccess and resultError with the WHAT codes
 * declared here.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.model.IAddMemberModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.utils.ProgressUtil;

public class AddMemberModel extends BaseModel implements IAddMemberModel {
    /**
     * Adding a member reports 4 on success and 3 on failure, so handlers must compare against
     * these constants, not rely on their order.
     */
    public static final int WHAT_ADD_MEMBER_SUC = 4;
    public static final int WHAT_ADD_MEMBER_FAIL = 3;
    public static final int WHAT_REQUEST_FAMILY_NAME_SUC = 5;
    public static final int WHAT_REQUEST_FAMILY_NAME_FAIL = 6;

    public AddMemberModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void addMember(MemberBean bizBean) {
        // Loading is shown with an empty message and hidden in both callbacks.
        ProgressUtil.showLoading(mContext, "");
        MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder();
        // memberName is sent as the nick name and headUrl as the head picture; the other fields
        // keep their names.
        MemberWrapperBean memberWrapperBean =builder.setHomeId(bizBean.getHomeId()).setMemberId(bizBean.getMemberId())
                .setNickName(bizBean.getMemberName()).setHeadPic(bizBean.getHeadUrl())
                .setCountryCode(bizBean.getCountryCode()).setAccount(bizBean.getAccount())
                .setAdmin(bizBean.isAdmin()).setRole(bizBean.getRole()).build();
        TuyaHomeSdk.getMemberInstance().addMember(memberWrapperBean, new ITuyaDataCallback<com.tuya.smart.home.sdk.bean.MemberBean>() {
            @Override
            public void onSuccess(com.tuya.smart.home.sdk.bean.MemberBean result) {
                ProgressUtil.hideLoading();
                // A bean is created even when result is null, so success is still reported, with
                // an empty bean. Country code and account are not copied back from the result.
                MemberBean bizBean = new MemberBean();
                if (result != null) {
                    bizBean.setHomeId(result.getHomeId());
                    bizBean.setHeadUrl(result.getHeadPic());
                    bizBean.setMemberName(result.getNickName());
                    bizBean.setAdmin(result.isAdmin());
                    bizBean.setMemberId(result.getMemberId());
                    bizBean.setRole(result.getRole());
                }
                resultSuccess(WHAT_ADD_MEMBER_SUC, bizBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                resultError(WHAT_ADD_MEMBER_FAIL, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void requestFamilyName(long homeId) {
        // When getHomeBean returns a bean, the name is reported at once on the calling thread.
        // When it returns null, the name comes later from getHomeDetail. Both paths use the same
        // success code, so the caller cannot tell which one answered.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();

        if (homeBean != null) {
            resultSuccess(WHAT_REQUEST_FAMILY_NAME_SUC, homeBean.getName());
        }else {
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    resultSuccess(WHAT_REQUEST_FAMILY_NAME_SUC, bean.getName());
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(WHAT_REQUEST_FAMILY_NAME_FAIL, errorCode, errorMsg);
                }
            });
        }
    }

}
