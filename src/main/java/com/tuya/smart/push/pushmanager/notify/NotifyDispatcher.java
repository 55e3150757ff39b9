/*
 * Forwards incoming push messages to the PushCenterService found through the service manager,
 * after dropping messages that lack their c or a field.
 */
package com.tuya.smart.push.pushmanager.notify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.push.pushmanager.notify.parser.INotify;

public class NotifyDispatcher {

    private INotify notifyImpl;
    private Context context;

    public NotifyDispatcher(Context context) {
        this.context = context;
    }

    /**
     * Null messages, or messages with an empty c or a, are dropped without any notice to the
     * caller.
     */
    public void dispatcher(PushBean message) {
        if (message == null
                || TextUtils.isEmpty(message.getC())
                || TextUtils.isEmpty(message.getA())) {
            return;
        }

        // The service is looked up again on every dispatch.
        PushCenterService pushCenterService = (PushCenterService) MicroServiceManager.getInstance().findServiceByInterface(PushCenterService.class.getName());
        pushCenterService.onPostData(message);
    }

    /**
     * Returns null while notifyImpl is null; otherwise it asks that parser for its intent.
     */
    public Intent getIntent() {
        return notifyImpl == null ? null : notifyImpl.getIntent();
    }
}
