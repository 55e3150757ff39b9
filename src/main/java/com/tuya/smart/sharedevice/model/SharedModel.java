/*
 * Runs the sharing operations behind the share screens and reports each outcome to a Handler as a
 * Message whose what field is one of the WHAT_ codes below. Most calls go to the device-share API
 * of TuyaHomeSdk, but addGroupToMember goes through ShareBusiness instead. Each failure posts
 * WHAT_ERROR, except the different-country error code on the three add paths. That code posts
 * WHAT_USER_DIFFIENT_COUNTRY, with the account and the shared item packed into the result. The
 * Handler passed at construction is the channel for every result.
 */
package com.tuya.smart.sharedevice.model;

import android.content.Context;
import android.os.Message;

import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.ShareIdBean;
import com.tuya.smart.sharedevice.business.ShareBusiness;
import com.tuya.smart.sharedevice.utils.DeviceInfoUtil;

import java.util.List;

public class SharedModel extends BaseModel implements ISharedModel {
    /**
     * The add paths treat this error code apart from other failures and post
     * WHAT_USER_DIFFIENT_COUNTRY, so the caller gets the account and the shared item back instead
     * of a plain error.
     */
    public static final String ERROR_USER_DIFFIENT_COUNTRY = "USER_DIFFIENT_COUNTRY_URL";
    /**
     * Message what codes. The negative ones mark failures, and every failure except the country
     * case shares WHAT_ERROR.
     */
    public static final int WHAT_ERROR = -30;
    public static final int WHAT_USER_DIFFIENT_COUNTRY = -31;
    public static final int WHAT_ADD_USER_SHARE_SUCCESS = 41;
    public static final int WHAT_ADD_SENT_SUCCESS = 48;
    public static final int WHAT_REMOVE_SENT_SUCCESS = 49;
    public static final int WHAT_GET_SENT_LIST_SUCCESS = 50;
    public static final int WHAT_GET_RECEIVED_LIST_SUCCESS = 51;
    public static final int WHAT_UPDATE_NICKNAME_SUCCESS = 52;
    public static final int WHAT_SHARE_DEV_TO_USER_SUCCESS = 53;

    public SharedModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void addMember(String mobile, String name, String countryCode, String relation) {

    }

    @Override
    public void removeMember(String id) {
        // An empty id does nothing and posts no message. A non-numeric id makes Long.parseLong
        // throw NumberFormatException.
        if (!id.isEmpty()) {
            long i=Long.parseLong(id);
            TuyaHomeSdk.getDeviceShareInstance().removeUserShare(i, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    resultError(WHAT_ERROR, code, error);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(WHAT_REMOVE_SENT_SUCCESS);
                }
            });
        }
    }

    @Override
    public void getSentList() {
        // The sent list is scoped to the home id currently held by the DeviceInfoUtil singleton.
        long homeId= DeviceInfoUtil.getInstance().getHomeId();
        TuyaHomeSdk.getDeviceShareInstance().queryUserShareList(homeId, new ITuyaResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                resultSuccess(WHAT_GET_SENT_LIST_SUCCESS, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_ERROR, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getReceivedList() {
        // Unlike getSentList, the received list needs no home id, and it reports under its own
        // success code.
        TuyaHomeSdk.getDeviceShareInstance().queryShareReceivedUserList(new ITuyaResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                resultSuccess(WHAT_GET_RECEIVED_LIST_SUCCESS, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_ERROR, errorCode, errorMessage);
            }
        });
    }

    /**
     * i identifies the received share whose nickname is changed, and success carries no payload.
     */
    @Override
    public void updateName(long i, String name) {

            TuyaHomeSdk.getDeviceShareInstance().renameReceivedShareNickname(i, name, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    resultError(WHAT_ERROR, code, error);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(WHAT_UPDATE_NICKNAME_SUCCESS);
                }
            });
    }

    @Override
    public void addUserShare(long homeId, String countryCode,final String userAccount, final List<String> devsIdList, boolean autoSharing) {
        // The SDK takes the device ids wrapped in a ShareIdBean rather than as a bare list.
        ShareIdBean sharedIdsBean = new ShareIdBean();
        sharedIdsBean.setDevIds(devsIdList);
        TuyaHomeSdk.getDeviceShareInstance().addShare(homeId, countryCode, userAccount,
                sharedIdsBean, autoSharing, new ITuyaResultCallback<SharedUserInfoBean>() {
                    @Override
                    public void onSuccess(SharedUserInfoBean result) {
                        resultSuccess(WHAT_ADD_USER_SHARE_SUCCESS, result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (ERROR_USER_DIFFIENT_COUNTRY.equals(errorCode)) {
                            Message message = mHandler.obtainMessage(WHAT_USER_DIFFIENT_COUNTRY);
                            Result result = new Result(errorCode, errorMessage);
                            // Packs the account and the first device id as account&devId, so user1
                            // with [dev9, dev10] gives user1&dev9. devsIdList must be non-empty on
                            // this path, or get(0) throws.
                            result.obj = userAccount + "&" + devsIdList.get(0);
                            message.obj = result;
                            mHandler.sendMessage(message);
                        } else {
                            resultError(WHAT_ERROR, errorCode, errorMessage);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Posts a success message with no payload, and does nothing when no handler was given.
     */
    protected void resultSuccess(int what) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(what);
            mHandler.sendMessage(message);
        }
    }
    /**
     * Mirrors removeMember for shares this user has received, including the empty-id no-op, and
     * posts the same WHAT_REMOVE_SENT_SUCCESS code.
     */
    public void removeReceiveMember(String devId) {
        if (!devId.isEmpty()){
            long i=Long.parseLong(devId);
            TuyaHomeSdk.getDeviceShareInstance().removeReceivedUserShare(i, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    resultError(WHAT_ERROR, code, error);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(WHAT_REMOVE_SENT_SUCCESS);
                }
            });
        }
    }
    /**
     * Follows the addUserShare flow but calls addShareWithHomeId with the bare device list and no
     * autoSharing flag, and reports success as WHAT_SHARE_DEV_TO_USER_SUCCESS.
     */
    public void addDevsToMember(long homeId,String countryCode, final String userAccount, final List<String> devsIdList){
        TuyaHomeSdk.getDeviceShareInstance().addShareWithHomeId(homeId,
                countryCode, userAccount, devsIdList, new ITuyaResultCallback<SharedUserInfoBean>() {
                    @Override
                    public void onSuccess(SharedUserInfoBean result) {
                        resultSuccess(WHAT_SHARE_DEV_TO_USER_SUCCESS, result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (ERROR_USER_DIFFIENT_COUNTRY.equals(errorCode)) {
                            Message message = mHandler.obtainMessage(WHAT_USER_DIFFIENT_COUNTRY);
                            Result result = new Result(errorCode, errorMessage);
                            // Uses the same packing as addUserShare, with the first device id
                            // after the account.
                            result.obj = userAccount + "&" + devsIdList.get(0);
                            message.obj = result;
                            mHandler.sendMessage(message);
                        } else {
                            resultError(WHAT_ERROR, errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * Shares a device group through ShareBusiness rather than the SDK. Success reuses
     * WHAT_SHARE_DEV_TO_USER_SUCCESS and carries the returned DevShareUserBean.
     */
    public void addGroupToMember(long homeId, String countryCode, final String userAccount, final long groupId) {
        new ShareBusiness().addShareUserForGroup(homeId, countryCode, userAccount, groupId, new Business.ResultListener<DevShareUserBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DevShareUserBean bean, String apiName) {
                // bizResponse supplies the error code and message that the SDK callbacks receive
                // as separate arguments.
                if (ERROR_USER_DIFFIENT_COUNTRY.equals(bizResponse.getErrorCode())) {
                    Message message = mHandler.obtainMessage(WHAT_USER_DIFFIENT_COUNTRY);
                    Result result = new Result(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    // Here the packed value ends with the group id, so user1 with group 12 gives
                    // user1&12.
                    result.obj = userAccount + "&" + groupId;
                    message.obj = result;
                    mHandler.sendMessage(message);
                } else {
                    resultError(WHAT_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DevShareUserBean bean, String apiName) {
                resultSuccess(WHAT_SHARE_DEV_TO_USER_SUCCESS, bean);
            }
        });
    }
}
