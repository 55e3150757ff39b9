package com.talletia.iptvclient.android.common.function.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that receives the messages pushed to the client. The application stops it at
 * the end.
 */
public class PushMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
