package com.tuya.smart.personal.base.bean;

/**
 * A feedback dialogue of the user, as the cloud lists it.
 */
public class FeedbackTalkBean {
}
