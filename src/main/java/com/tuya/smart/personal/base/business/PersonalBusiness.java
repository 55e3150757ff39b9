/*
 * Sends message-center and app-configuration requests: listing messages, checking for new ones and
 * deleting them, plus fetching the common config and third-party integration info. Each method
 * builds ApiParams for one API and version and passes it to a Business async helper that reports
 * to the listener.
 */
package com.tuya.smart.personal.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.CommonConfigBean;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;
import com.tuya.smart.sdk.bean.message.MessageBean;

import java.util.ArrayList;

public class PersonalBusiness extends Business {
    private static final String API_MESSAGE_LIST = "tuya.m.msg.list";
    private static final String API_MESSAGE_USER_NEW = "tuya.m.user.msg.new";
    private static final String API_MESSAGE_NEW = "tuya.m.msg.new";
    private static final String API_MESSAGE_DELETE = "tuya.m.msg.remove";

    private static final String API_COMMON_CONFIG = "tuya.m.app.build.common.get";
    //消息列表
    public void requestMessageList(ResultListener<ArrayList<MessageBean>> listener) {
        // The message list uses API version 2.0 and is parsed as a list of SDK MessageBean.
        ApiParams apiParams = new ApiParams(API_MESSAGE_LIST, "2.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, MessageBean.class, listener);
    }

    /**
     * 是否有新消息
     */
    public void requestMessageNew(ResultListener<MessageHasNew> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_NEW, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MessageHasNew.class, listener);
    }

    /**
     * This is a separate user-level check for new messages that yields only a Boolean, where
     * requestMessageNew yields a MessageHasNew bean.
     */
    public void requestMessageUserNew(ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_USER_NEW, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 删除某一类型的消息
     */
    public void deleteMessageList(int msgType, String ids, String msgSrcIds, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_DELETE, "2.0");
        apiParams.setSessionRequire(true);
        // msgType is always sent; ids and msgSrcIds are added only when they are non-null and
        // non-empty, so passing an empty string leaves that field out of the request.
        apiParams.putPostData("msgType", msgType);
        if (ids != null && !ids.isEmpty()) {
            apiParams.putPostData("ids", ids);
        }
        if (msgSrcIds != null && !msgSrcIds.isEmpty()) {
            apiParams.putPostData("msgSrcIds", msgSrcIds);
        }
        asyncRequestBoolean(apiParams, listener);
    }

    public void requestCommonConfig(ResultListener<CommonConfigBean> listener) {
        ApiParams apiParams = new ApiParams(API_COMMON_CONFIG, "1.0");
        // The request is marked as not needing a session, unlike every other call in this class.
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, CommonConfigBean.class, listener);
    }

    public void requestThirdIntegration(ResultListener<ArrayList<ThirdIntegrationBean>> callback) {
        // The API name and version 4.0 are written as inline literals, not as class constants.
        ApiParams apiParams = new ApiParams("tuya.m.third.party.info", "4.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdIntegrationBean.class, callback);
    }
}
