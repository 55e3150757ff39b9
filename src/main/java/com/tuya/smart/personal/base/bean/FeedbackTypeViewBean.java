package com.tuya.smart.personal.base.bean;

/**
 * A row of the list of kinds of feedback: a group's head (type 0) or a kind (type 1, place 2 for
 * the last of its group) with what it is about.
 */
public class FeedbackTypeViewBean {
    private int type;
    private int place;
    private String title;
    private String hdId;
    private int hdType;
    private String contentDescription;

    public void setType(int type) {
        this.type = type;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }
}
