package com.tuya.smart.personal.base.bean;

import java.util.ArrayList;

/**
 * A group of kinds of feedback as the cloud lists it: the group's name and its kinds.
 */
public class FeedbackTypeServerBean {
    private String type;
    private ArrayList<FeedbackBean> list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<FeedbackBean> getList() {
        return list;
    }

    public void setList(ArrayList<FeedbackBean> list) {
        this.list = list;
    }
}
