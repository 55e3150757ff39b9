/*
 * Sends two notice requests through the network Business base: one fetches the newest notice and
 * the other confirms a notice by its id.
 */
package com.tuya.smart.homepage.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.homepage.bean.NoticeMsgBean;

public class NoticeBusiness extends Business {

    public void checkNoticeMsg(ResultListener<NoticeMsgBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.notice.new.get", "1.0");
        // The response is parsed into NoticeMsgBean and handed to the listener.
        asyncRequest(apiParams, NoticeMsgBean.class, listener);
    }

    public void confirmNotice(long noticeId) {
        ApiParams apiParams = new ApiParams("tuya.m.notice.user.confirm", "1.0");
        apiParams.putPostData("noticeId", noticeId);
        // Sent without a listener, so the result is not reported back.
        asyncRequest(apiParams);
    }
}
