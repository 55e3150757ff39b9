package com.tuya.smart.personal.base.bean;

/**
 * A picture or video attached to a message.
 */
public class MessageMediaBean {
}
