/*
 * Message row carrying a list of media beans besides the base fields; the setter keeps the given
 * list reference, null included.
 */
package com.tuya.smart.personal.base.item;

import com.tuya.smart.personal.base.bean.MessageMediaBean;

import java.util.List;

/**
 * @description:多媒体消息组
 */
public class MultiMediaMessageItem extends BaseMessageItem {
    private List<MessageMediaBean> mMediaBeanList;

    public List<MessageMediaBean> getMediaBeanList() {
        return mMediaBeanList;
    }

    public void setMediaBeanList(List<MessageMediaBean> list) {
        mMediaBeanList = list;
    }
}
