/*
 * Sends sharing requests for devices and device groups: adding a user to shares, removing a shared
 * device, finding who shared a device, and listing or removing group shares. Each method fills
 * ApiParams with post fields and hands them to a Business async helper that reports to the
 * listener. None of the methods sets a session flag, and they share no state, so each call stands
 * alone.
 */
package com.tuya.smart.personal.base.business;

import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.SharePersonalBean;

import java.util.ArrayList;
import java.util.List;

public class ShareBusiness extends Business {

    public static final String TAG = "ShareBusiness";

    private static final String API_ADD_SHARE = "tuya.m.sharing.member.add";

    private static final String API_ADD_DEV_SHARE = "tuya.m.sharing.device.account.add";

    private static final String API_REMOVE_SHARE_DEV = "tuya.m.sharing.sharer.remove.res";

    private static final String API_SHARE_DEV_FROM = "tuya.m.sharing.sharer.resowner.find";


    //添加设备群组共享成员
    private static final String TUYA_M_SHARING_SHARER_GROUP_ACCOUNT_ADD = "tuya.m.sharing.device.group.account.add";


    //移除设备群组共享
    private static final String TUYA_M_SHARING_DEVICE_GROUP_REMOVE = "tuya.m.sharing.device.group.remove";

    //查询群组共享成员列表
    private static final String TUYA_M_SHARING_DEVICE_GROUP_MEMBER_LIST = "tuya.m.sharing.device.group.member.list";


    /**
     * 设备或群组共享
     *
     * @param listener
     */
    public void addShare(String countryCode, String userAccount, List<String> devIds,
                         List<Long> groupIds, boolean autoSharing, ResultListener<SharePersonalBean> listener) {
        ApiParams apiParams = new ApiParams(API_ADD_SHARE, "2.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("userAccount", userAccount);
        // The lists are posted as given, and the group ids go under the key devGroupIds, not
        // groupIds.
        apiParams.putPostData("devIds", devIds);
        apiParams.putPostData("devGroupIds", groupIds);
        apiParams.putPostData("autoSharing", autoSharing);
        // Logs every request field, including the account, at debug level before sending.
        L.d(TAG, "--version---2.0" + "countryCode--" + countryCode + "--userAccount--" + userAccount
                + "--devIds--" + devIds + "--devGroupIds--" + groupIds + "--autoSharing--" + autoSharing);
        asyncRequest(apiParams, SharePersonalBean.class, listener);
    }

    public void addShareForDevice(String countryCode, String userAccount, List<String> devIds, ResultListener<SharePersonalBean> listener) {
        // A device-only form of addShare: it uses a different API and sends no group ids and no
        // autoSharing flag.
        ApiParams apiParams = new ApiParams(API_ADD_DEV_SHARE, "2.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("userAccount", userAccount);
        apiParams.putPostData("devIds", devIds);
        asyncRequest(apiParams, SharePersonalBean.class, listener);
    }


    public void removeShareDev(String devId, ResultListener<Boolean> listener) {
        L.d(TAG, "--devId--" + devId);
        ApiParams apiParams = new ApiParams(API_REMOVE_SHARE_DEV, "1.0");
        // The device id is sent under the general key resId; getShareDevFromInfo uses the same
        // key.
        apiParams.putPostData("resId", devId);
        asyncRequestBoolean(apiParams, listener);
    }

    public void getShareDevFromInfo(String devId, ResultListener<String> listener) {
        L.d(TAG, "--devId--" + devId);
        ApiParams apiParams = new ApiParams(API_SHARE_DEV_FROM, "1.0");
        apiParams.putPostData("resId", devId);
        // The reply is parsed as a plain String and passed to the listener.
        asyncRequest(apiParams, String.class, listener);
    }


    //添加群组共享成员
    public void addShareUserForGroup(long homeId, String countryCode, String userAccount, long groupId, ResultListener<DevShareUserBean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_M_SHARING_SHARER_GROUP_ACCOUNT_ADD, "2.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("userAccount", userAccount);
        // The keys cross over: the group id goes under devGroupId and the home id under groupId,
        // which matches the other group calls that send the group as devGroupId.
        apiParams.putPostData("devGroupId", groupId);
        apiParams.putPostData("groupId", homeId);
        asyncRequest(apiParams, DevShareUserBean.class, listener);
    }

    //查询群组共享成员列表
    public void queryGroupSharedUserList(long groupId, ResultListener<ArrayList<DevShareUserBean>> callback) {
        ApiParams apiParams = new ApiParams(TUYA_M_SHARING_DEVICE_GROUP_MEMBER_LIST, "1.0");
        // Only the group id is sent, and the reply is parsed as a list of DevShareUserBean.
        apiParams.putPostData("devGroupId", groupId);
        asyncArrayList(apiParams, DevShareUserBean.class, callback);
    }

    //移除设备群组共享
    public void removeGroupShare(long groupId, long relationId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_M_SHARING_DEVICE_GROUP_REMOVE, "1.0");
        apiParams.putPostData("relationId", relationId);
        apiParams.putPostData("devGroupId", groupId);
        // Uses asyncRequest with Boolean.class instead of asyncRequestBoolean, which the other
        // Boolean-returning methods here use.
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
