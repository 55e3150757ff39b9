/*
 * Sends the feedback server requests. Each method builds an ApiParams from an API name and a
 * version, adds post fields, and hands it to a Business async helper that reports to the given
 * listener. Single objects go through asyncRequest with a bean class, lists through
 * asyncArrayList, and yes/no results through asyncRequestBoolean. The methods keep no state of
 * their own and can be called in any order.
 */
package com.tuya.smart.personal.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.FeedbackMsgBean;
import com.tuya.smart.personal.base.bean.FeedbackMsgListBean;
import com.tuya.smart.personal.base.bean.FeedbackTalkBean;
import com.tuya.smart.personal.base.bean.FeedbackTypeServerBean;

import java.util.ArrayList;

public class FeedbackBusiness extends Business {
    private static final String API_FEED_BACK_TYPE_LIST = "s.m.feedback.typelist";
    private static final String API_FEEDBACK_UNREAD_COUNT = "tuya.council.feedback.unread.count";
    private static final String API_FEEDBACK_TALK_LIST = "s.m.feedback.talklist";
    public static final String API_GET_FEEDBACK = "s.m.feedback.dialog.list";
    public static final String API_ADD_FEEDBACK = "s.m.feedback.dialog.add";
    public static final String API_QUERY_FEEDBACK = "s.m.feedback.reply.query";
    //反馈列表
    public void getFeedback(int ctime, int limit, String hdId, int hdType, ResultListener<FeedbackMsgListBean> listener) {
        ApiParams apiParams = new ApiParams(API_GET_FEEDBACK, "1.0");
        apiParams.setSessionRequire(true);
        // Only the list and add calls also ask for location; the type, talk and unread calls need
        // just a session.
        apiParams.setLocationRequire(true);
        // ctime and limit are sent as given, with no range check here.
        apiParams.putPostData("ctime", ctime);
        apiParams.putPostData("limit", limit);
        apiParams.putPostData("hdId", hdId);
        apiParams.putPostData("hdType", hdType);
        // The response is parsed into a FeedbackMsgListBean before the listener gets it.
        asyncRequest(apiParams, FeedbackMsgListBean.class, listener);
    }

    //发送反馈
    public void addFeedback(String content, String hdId, int hdType, ResultListener<FeedbackMsgBean> listener) {
        ApiParams apiParams = new ApiParams(API_ADD_FEEDBACK, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setLocationRequire(true);
        apiParams.putPostData("hdId", hdId);
        apiParams.putPostData("hdType", hdType);
        apiParams.putPostData("content", content);
        asyncRequest(apiParams, FeedbackMsgBean.class, listener);
    }

    //发送反馈
    public void addFeedback_2(String content, String contact, String hdId, int hdType, ResultListener<FeedbackMsgBean> listener) {
        // Uses the same API name as addFeedback but at version 2.0, which also sends a contact
        // field.
        ApiParams apiParams = new ApiParams(API_ADD_FEEDBACK, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.setLocationRequire(true);
        apiParams.putPostData("hdId", hdId);
        apiParams.putPostData("hdType", hdType);
        apiParams.putPostData("content", content);
        apiParams.putPostData("contact", contact);
        asyncRequest(apiParams, FeedbackMsgBean.class, listener);
    }


    public void getFeedbackType(ResultListener<ArrayList<FeedbackTypeServerBean>> listener) {
        ApiParams apiParams = new ApiParams(API_FEED_BACK_TYPE_LIST, "1.0");
        apiParams.setSessionRequire(true);
        // Takes no parameters; the response is parsed as a list of FeedbackTypeServerBean.
        asyncArrayList(apiParams, FeedbackTypeServerBean.class, listener);
    }

    public void getFeedbackTalkList(ResultListener<ArrayList<FeedbackTalkBean>> listener) {
        ApiParams apiParams = new ApiParams(API_FEEDBACK_TALK_LIST, "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, FeedbackTalkBean.class, listener);
    }


    public void feedbackUnRead(ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_FEEDBACK_UNREAD_COUNT, "1.0");
        apiParams.setSessionRequire(true);
        // The unread result is delivered as a Boolean, not a number, even though the API name says
        // count.
        asyncRequestBoolean(apiParams, listener);
    }
}
