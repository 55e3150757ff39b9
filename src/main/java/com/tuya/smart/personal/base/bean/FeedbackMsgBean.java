package com.tuya.smart.personal.base.bean;

/**
 * A feedback message of the user or the reply to it, as the cloud answers it: its text.
 */
public class FeedbackMsgBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
