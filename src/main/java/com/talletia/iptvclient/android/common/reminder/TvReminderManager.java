package com.talletia.iptvclient.android.common.reminder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that keeps the live programmes the user asked to be reminded of. The application stops it at
 * the end.
 */
public class TvReminderManager extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
