/*
 * Reuses the device-share editing flow for a group. The group id from the intent takes the place
 * of the device id, and the list query and removal go through ShareBusiness instead of the device
 * share SDK. Query results arrive as DevShareUserBean and are converted to SharedUserInfoBean so
 * the same view can show them. Delete confirmation, event-bus refresh and the handling of result
 * 1004 stay in the base class.
 */
package com.tuya.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sharedevice.business.ShareBusiness;
import com.tuya.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.tuya.smart.sharedevice.view.IDevShareEditView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupShareEditPresenter extends DevShareEditPresenter {
    private long mGroupId;

    public GroupShareEditPresenter(Context context, IDevShareEditView view) {
        super(context, view);
    }

    @Override
    protected void initData() {
        // Called from the base constructor. mGroupId is -1 when the extra is missing, and the base
        // class's mDevId is never set for groups.
        mGroupId = ((Activity) mContext).getIntent().getLongExtra("intent_groupid", -1);
    }

    @Override
    public void addShare() {
        Intent intent = new Intent(mContext, AddNewPersonShareActivity.class);
        // Type 65538 with the group id as a single long extra, in place of the base class's device
        // list. Request code 1004 makes the base onActivityResult reload the list.
        intent.putExtra("add share user type", 65538);
        intent.putExtra("groups list to share", mGroupId);
        ((Activity) mContext).startActivityForResult(intent, 1004);
    }

    @Override
    public void getData() {
        L.d("TAG", "mGroupId: " + mGroupId);
        new ShareBusiness().queryGroupSharedUserList(mGroupId, new Business.ResultListener<ArrayList<DevShareUserBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DevShareUserBean> devShareUserBeans, String apiName) {
                // On failure the in-page loading view is hidden and the error is toasted.
                ProgressUtils.hideLoadingViewInPage();
                ToastUtil.showToast(mContext, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DevShareUserBean> devShareUserBeans, String apiName) {
                // The loading view is hidden on both paths, here before the view is updated.
                ProgressUtils.hideLoadingViewInPage();
                mView.updateShareList(toShareUserInfoList(devShareUserBeans));
            }
        });
    }

    @Override
    protected void removeItem(final SharedUserInfoBean bean){
        new ShareBusiness().removeGroupShare(mGroupId, bean.getMemeberId(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bond, String apiName) {
                ToastUtil.showToast(mContext, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bond, String apiName) {
                // A successful call whose Boolean is false is still treated as a failure and
                // toasts the response message; only true reloads the list.
                if (bond) {
                    getData();
                } else {
                    ToastUtil.showToast(mContext, bizResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * Converts the items one to one, keeping their order; an empty input gives an empty list.
     */
    private static List<SharedUserInfoBean> toShareUserInfoList (List<DevShareUserBean> devShareUserBeanList) {
        List<SharedUserInfoBean> list = new ArrayList<>();
        for (DevShareUserBean devShareUserBean : devShareUserBeanList) {
            SharedUserInfoBean sharedUserInfoBean = toSharedUserInfoBean(devShareUserBean);
            list.add(sharedUserInfoBean);
        }
        return list;
    }

    private static SharedUserInfoBean toSharedUserInfoBean (DevShareUserBean devShareUserBean) {
        // The JSON round trip copies the fields whose names match in both beans. The setters below
        // then map the ones with different names: id to memeberId, headPic to iconUrl, name to
        // remarkName, username to userName and gid to homeId.
        String json = JSON.toJSONString(devShareUserBean);
        SharedUserInfoBean sharedUserInfoBean = JSON.parseObject(json, SharedUserInfoBean.class);

        sharedUserInfoBean.setMemeberId(devShareUserBean.getId());
        sharedUserInfoBean.setIconUrl(devShareUserBean.getHeadPic());
        sharedUserInfoBean.setRemarkName(devShareUserBean.getName());
        sharedUserInfoBean.setUserName(devShareUserBean.getUsername());
        sharedUserInfoBean.setHomeId(devShareUserBean.getGid());
        return sharedUserInfoBean;
    }
}
