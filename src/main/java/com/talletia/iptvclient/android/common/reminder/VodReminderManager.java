package com.talletia.iptvclient.android.common.reminder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that keeps the programmes the user asked to be reminded of. Screens ask it with the
 * broadcast "com.vod.remindReceive", the operation under REMINDER_OPERATION_TYPE (the key the live
 * reminders use too) and the programme under "vod_reminder".
 */
public class VodReminderManager extends Service {

    public static final String REMINDER_OPERATION_TYPE = "reminder_operation_type";

    public static final int DEL_REMINDER = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
