package com.talletia.iptvclient.android.common.function.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that keeps the signed-in user's token fresh. The application stops it at
 * the end.
 */
public class UpdateUsertokenService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
