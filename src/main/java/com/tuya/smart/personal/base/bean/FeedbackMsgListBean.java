package com.tuya.smart.personal.base.bean;

import java.util.ArrayList;

/**
 * A page of the user's feedback dialogue, as the cloud answers it: its messages, and the time the
 * next page starts from.
 */
public class FeedbackMsgListBean {
    private ArrayList<FeedbackMsgBean> list;
    private int lastTime;

    public ArrayList<FeedbackMsgBean> getList() {
        return list;
    }

    public void setList(ArrayList<FeedbackMsgBean> list) {
        this.list = list;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }
}
