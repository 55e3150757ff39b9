/*
 * Loads and deletes messages for the message screens and reports each request through a Result
 * holder with two LiveData fields. networkState goes to LOADING before the call, then to SUCCESS
 * or a failed state, while t receives the data. List queries go through the SDK message instance
 * and deletion through the business object. change converts SDK message lists into
 * MessageStatusBean rows with their display type and day and month strings.
 */
package com.tuya.smart.personal.base.lifecycle.repository;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.bean.MessageStatusBean;
import com.tuya.smart.personal.base.bean.result.NetworkState;
import com.tuya.smart.personal.base.bean.result.Result;
import com.tuya.smart.personal.base.business.PersonalBusiness;
import com.tuya.smart.personal.base.utils.TimeUtils;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageListBean;
import com.tuya.smart.sdk.bean.message.MessageType;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:消息仓库实现类
 */
public class MessageRepositoryImpl implements MessageRepository {
    private static final String TAG = MessageRepositoryImpl.class.getSimpleName();
    private PersonalBusiness business = new PersonalBusiness();
    @Override
    public void requestMessageListByType(final int msgType, int offset, int limit, final Result<List<MessageStatusBean>> mBeanResult) {
        mBeanResult.networkState.postValue(NetworkState.LOADING);
        // Type numbers 1 and 2 pick report and family messages; any other value, including 3 or 0,
        // falls back to notifications.
        MessageType type;
        if (msgType == 1) {
            type = MessageType.MSG_REPORT;
        } else if (msgType == 2) {
            type = MessageType.MSG_FAMILY;
        } else {
            type = MessageType.MSG_NOTIFY;
        }

        TuyaHomeSdk.getMessageInstance().getMessageListByMsgType(offset, limit, type, new ITuyaDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean result) {
                // The converted list is posted first and the state second; the error path posts
                // only the state, so t keeps its previous value.
                mBeanResult.t.postValue(change(msgType,result));
                mBeanResult.networkState.postValue(NetworkState.SUCCESS);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mBeanResult.networkState.postValue(NetworkState.falied(errorCode,errorMessage));
            }
        });

    }

    @Override
    public void requestMessageBySrcId(final int msgType, String msgSrcId, int offset, int limit, final Result<List<MessageStatusBean>> mBeanResult) {
        mBeanResult.networkState.postValue(NetworkState.LOADING);
        // Source-id queries always ask for report messages, and the result is converted with type
        // 0, so every row gets display type 4.
        TuyaHomeSdk.getMessageInstance().getMessageListByMsgSrcId(offset, limit, MessageType.MSG_REPORT,msgSrcId,true, new ITuyaDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean result) {
                mBeanResult.t.postValue(change(0,result));
                mBeanResult.networkState.postValue(NetworkState.SUCCESS);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mBeanResult.networkState.postValue(NetworkState.falied(errorCode,errorMessage));
            }
        });
    }

    @Override
    public void deleteMessageByIds(int msgType, String ids,String msgSrcId, final Result<Boolean> mDeleteBeanLiveData) {
        mDeleteBeanLiveData.networkState.postValue(NetworkState.LOADING);
        business.deleteMessageList(msgType, ids,msgSrcId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                mDeleteBeanLiveData.networkState.postValue(NetworkState.falied(businessResponse.getErrorCode(),businessResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                mDeleteBeanLiveData.networkState.postValue(NetworkState.SUCCESS);
                mDeleteBeanLiveData.t.postValue(aBoolean);
            }
        });
    }

    /**
     * Produces one unchecked, non-editing row per SDK message, keeping their order. The display
     * type maps 1 to 5, 2 to 2, 3 to 3 and anything else to 4. For example, a family list (type 2)
     * yields rows of type 2, while source-id results (type 0) yield type 4. Day and month are the
     * message time formatted with the patterns dd and MM.
     */
    public List<MessageStatusBean> change(int type,MessageListBean messageListBean){
        List<MessageStatusBean> beans = new ArrayList<>();
        for (MessageBean msg : messageListBean.getDatas()) {
            MessageStatusBean bean = new MessageStatusBean();
            bean.setChecked(false);
            bean.setEdit(false);
            if (type == 1) {
                bean.setType(5);
            } else if (type == 2) {
                bean.setType(2);
            } else if (type == 3) {
                bean.setType(3);
            } else {
                bean.setType(4);
            }
            bean.setData(msg);
            bean.setDay(TimeUtils.format(bean.getData().getTime(), "dd"));
            bean.setMonth(TimeUtils.format(bean.getData().getTime(), "MM"));
            beans.add(bean);
        }
        return beans;
    }

    @Override
    public void cancelAll() {
        business.cancelAll();
    }
}
