package com.tuya.smart.personal.base.lifecycle.repository;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.tuya.smart.personal.base.bean.MessageContainerBean;

import java.util.List;

/**
 * The kinds of messages of the message centre, and whether each has new messages.
 */
public interface MessageContainerRepository {
    /**
     * Asks the cloud which kinds have new messages; the kinds go to the live data.
     */
    void requestMessageNew(Context context, MutableLiveData<List<MessageContainerBean>> beans);

    List<MessageContainerBean> getMessageList(Context context);

    void cancelAll();
}
