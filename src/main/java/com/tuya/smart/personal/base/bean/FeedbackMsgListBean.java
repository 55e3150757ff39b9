package com.tuya.smart.personal.base.bean;

/**
 * A page of the user's feedback dialogue, as the cloud answers it.
 */
public class FeedbackMsgListBean {
}
