package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.FeedbackMsgBean;

import java.util.ArrayList;

/**
 * The feedback dialogue about one thing (its id and kind): what the phone keeps of it, and what is
 * new in the cloud.
 */
public interface IFeedbackListModel {
    ArrayList<FeedbackMsgBean> getLocalMsgList();

    void getFeedbackMsgList();

    void onDestroy();
}
