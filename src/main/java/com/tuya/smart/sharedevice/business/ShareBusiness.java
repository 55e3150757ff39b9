/*
 * Sends device and device-group sharing requests to the cloud API through the inherited Business
 * request methods. Each method builds an ApiParams from an API name and version, attaches its
 * arguments as post data, and passes the listener to an async call that parses the response into
 * the given type. Nothing is kept between calls, so one instance can issue any of them in any
 * order.
 */
package com.tuya.smart.sharedevice.business;

import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sharedevice.bean.SharePersonalBean;

import java.util.ArrayList;
import java.util.List;

public class ShareBusiness extends Business {

    public static final String TAG                              = "ShareBusiness";
    private static final String API_ADD_SHARE                   = "tuya.m.sharing.member.add";
    private static final String API_ADD_DEV_SHARE               = "tuya.m.sharing.device.account.add";
    private static final String API_REMOVE_SHARE_DEV            = "tuya.m.sharing.sharer.remove.res";

    private static final String API_SHARE_DEV_FROM              = "tuya.m.sharing.sharer.resowner.find";
    private static final String TUYA_M_SHARING_SHARER_GROUP_ACCOUNT_ADD = "tuya.m.sharing.device.group.account.add";
    private static final String TUYA_M_SHARING_DEVICE_GROUP_MEMBER_LIST = "tuya.m.sharing.device.group.member.list";
    private static final String TUYA_M_SHARING_DEVICE_GROUP_REMOVE    = "tuya.m.sharing.device.group.remove";


    /**
     * Shares devices and device groups with an account in one request. The group ids go out under
     * the key devGroupIds, and every argument is logged before sending.
     */
    public void addShare(String countryCode, String userAccount, List<String> devIds,
            List<Long> groupIds,
            boolean autoSharing, ResultListener<SharePersonalBean> listener){
        ApiParams apiParams = new ApiParams(API_ADD_SHARE, "2.0");
        apiParams.putPostData("countryCode",countryCode);
        apiParams.putPostData("userAccount",userAccount);
        apiParams.putPostData("devIds",devIds);
        apiParams.putPostData("devGroupIds",groupIds);
        apiParams.putPostData("autoSharing",autoSharing);
        L.d(TAG, "--version---2.0" + "countryCode--" + countryCode
                + "--userAccount--" + userAccount
                + "--devIds--" + devIds
                + "--devGroupIds--" + groupIds
                + "--autoSharing--" + autoSharing
        );
        asyncRequest(apiParams, SharePersonalBean.class, listener);
    }

    /**
     * Device-only variant of addShare that uses a separate API and sends no group ids and no
     * autoSharing flag.
     */
    public void addShareForDevice(String countryCode, String userAccount, List<String> devIds,
            ResultListener<SharePersonalBean> listener){
        ApiParams apiParams = new ApiParams(API_ADD_DEV_SHARE, "2.0");
        apiParams.putPostData("countryCode",countryCode);
        apiParams.putPostData("userAccount",userAccount);
        apiParams.putPostData("devIds",devIds);
        asyncRequest(apiParams, SharePersonalBean.class, listener);
    }

    /**
     * The device id goes out as resId, and asyncRequestBoolean reduces the response to a Boolean
     * for the listener.
     */
    public void removeShareDev(String devId, ResultListener<Boolean> listener) {
        L.d(TAG, "--devId--" + devId);
        ApiParams apiParams = new ApiParams(API_REMOVE_SHARE_DEV, "1.0");
        apiParams.putPostData("resId", devId);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * Looks up who shared a device, sending its id as resId and parsing the reply as a plain
     * String.
     */
    public void getShareDevFromInfo(String devId, ResultListener<String> listener) {
        L.d(TAG, "--devId--" + devId);
        ApiParams apiParams = new ApiParams(API_SHARE_DEV_FROM, "1.0");
        apiParams.putPostData("resId", devId);
        asyncRequest(apiParams, String.class ,listener);
    }


    /**
     * Note the key mapping: homeId is sent as groupId, and the device group id is sent as
     * devGroupId.
     */
    public void addShareUserForGroup(long homeId,String countryCode, String userAccount,long groupId, ResultListener<DevShareUserBean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_M_SHARING_SHARER_GROUP_ACCOUNT_ADD, "2.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("userAccount", userAccount);
        apiParams.putPostData("devGroupId",groupId);
        apiParams.putPostData("groupId",homeId);
        asyncRequest(apiParams, DevShareUserBean.class ,listener);
    }

    /**
     * asyncArrayList parses the response into a list of DevShareUserBean rather than a single
     * object.
     */
    public void queryGroupSharedUserList(long groupId, ResultListener<ArrayList<DevShareUserBean>> callback) {
        ApiParams apiParams = new ApiParams(TUYA_M_SHARING_DEVICE_GROUP_MEMBER_LIST, "1.0");
        apiParams.putPostData("devGroupId", groupId);
        asyncArrayList(apiParams, DevShareUserBean.class ,callback);
    }

    /**
     * relationId picks the share relation to remove within the given device group, and the reply
     * is parsed as a Boolean.
     */
    public void removeGroupShare(long groupId,long relationId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_M_SHARING_DEVICE_GROUP_REMOVE, "1.0");
        apiParams.putPostData("relationId", relationId);
        apiParams.putPostData("devGroupId", groupId);
        asyncRequest(apiParams,Boolean.class,listener);
    }
}
