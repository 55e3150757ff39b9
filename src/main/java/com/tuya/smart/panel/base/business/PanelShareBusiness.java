/*
 * Looks up who shared a device or a device group, and removes a shared group. The two lookups call
 * the same API and differ only in the type of resId and in the resType tag.
 */
package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.ShareInfoBean;

public class PanelShareBusiness extends Business {
    public static final String TAG = "PanelShareBusiness";
    public static final String API_SHARE_DEV_FROM = "tuya.m.sharing.sharer.resowner.find";

    /**
     * The device id string is sent as resId with resType "device"; the reply parses into
     * ShareInfoBean.
     */
    public void getShareDevFromInfo(String devId, ResultListener<ShareInfoBean> resultListener) {
        L.d(TAG, "--devId--" + devId);
        ApiParams apiParams = new ApiParams(API_SHARE_DEV_FROM, "1.0");
        apiParams.putPostData("resId", devId);
        apiParams.putPostData("resType", "device");
        asyncRequest(apiParams, ShareInfoBean.class, resultListener);
    }

    /**
     * Same lookup, with a numeric group id and resType "device_group".
     */
    public void getShareGroupFromInfo(long groupId, ResultListener<ShareInfoBean> resultListener) {
        L.d(TAG, "--devId--" + groupId);
        ApiParams apiParams = new ApiParams(API_SHARE_DEV_FROM, "1.0");
        apiParams.putPostData("resId", groupId);
        apiParams.putPostData("resType", "device_group");
        asyncRequest(apiParams, ShareInfoBean.class, resultListener);
    }

    public void removeShareGroup(long groupId, ResultListener<Boolean> resultListener) {
        L.d("Business", "--groupId--" + groupId);
        ApiParams apiParams = new ApiParams("tuya.m.sharing.sharer.remove.res", "1.0");
        apiParams.putPostData("resId", groupId);
        apiParams.putPostData("resType", "device_group");
        // Uses asyncRequestBoolean rather than asyncRequest with Boolean.class, and the removal is
        // keyed by the same resId and resType pair as the group lookup.
        asyncRequestBoolean(apiParams, resultListener);
    }

}
