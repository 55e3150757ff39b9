/*
 * Builds the three message-category entries (alarm, family, notification) and refreshes their
 * new-message flags from the server. requestMessageNew fetches the flags and writes each one to a
 * preference key. It then rebuilds the list through getMessageList, which reads those same keys,
 * so the keys written and read must match. The rebuilt list is published with postValue, which
 * LiveData allows from a non-main thread.
 */
package com.tuya.smart.personal.base.lifecycle.repository;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.MessageContainerBean;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.tuya.smart.personal.base.business.PersonalBusiness;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferencesUtil;

public class MessageContainerRepositoryImpl implements MessageContainerRepository {
    private PersonalBusiness mPersonalBusiness = new PersonalBusiness();

    @Override
    public void requestMessageNew(final Context context, final MutableLiveData<List<MessageContainerBean>> beans) {
        mPersonalBusiness.requestMessageNew(new Business.ResultListener<MessageHasNew>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MessageHasNew messageHasNew, String s) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MessageHasNew messageHasNew, String s) {
                // The list is rebuilt and posted only when a result object arrives; a null body
                // leaves the stored flags and the posted list untouched.
                if (messageHasNew != null) {
                    AppPreferencesUtil.set("message_alarm_has_new", messageHasNew.isAlarm());
                    AppPreferencesUtil.set("message_family_has_new", messageHasNew.isFamily());
                    AppPreferencesUtil.set("message_notification_has_new", messageHasNew.isNotification());
                    List<MessageContainerBean> mList = getMessageList(context);
                    beans.postValue(mList);
                }


            }
        });
    }

    @Override
    public List<MessageContainerBean> getMessageList(Context context) {
        // Entries are always in the order alarm, family, notification, numbered 1, 2 and 3; a key
        // never written reads as false, so that category shows no new-message mark.
        List<MessageContainerBean> mList = new ArrayList<>();
        mList.add(new MessageContainerBean(context.getString(R.string.message_center_alarm), 1,
                AppPreferencesUtil.getBoolean("message_alarm_has_new", false),context.getString(R.string.auto_test_message_tag_alarm),"4lPNGV7FJd0TytMWAIlYq"));
        mList.add(new MessageContainerBean(context.getString(R.string.message_center_family), 2,
                AppPreferencesUtil.getBoolean("message_family_has_new", false),context.getString(R.string.auto_test_message_tag_family),"44NhlNmZYtiAkePW4MFus"));
        mList.add(new MessageContainerBean(context.getString(R.string.message_center_notify), 3,
                AppPreferencesUtil.getBoolean("message_notification_has_new", false),context.getString(R.string.auto_test_message_tag_notify),"4iaqCi29r7orQ4GCrnENN"));
        return mList;
    }



    @Override
    public void cancelAll() {
        // Hands teardown to the business object that also serves requestMessageNew.
        mPersonalBusiness.onDestroy();
    }
}
