/*
 * Message row carrying one media bean besides the base fields, stored and returned by a plain
 * setter and getter without checks.
 */
package com.tuya.smart.personal.base.item;

import com.tuya.smart.personal.base.bean.MessageMediaBean;

/**
 * @description:单个媒体消息item
 */
public class SingleMediaMessageItem extends BaseMessageItem{
    private MessageMediaBean messageMediaBean;

    public MessageMediaBean getMessageMediaBean() {
        return messageMediaBean;
    }

    public void setMessageMediaBean(MessageMediaBean bean){
        this.messageMediaBean=bean;
    }
}
