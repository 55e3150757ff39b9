package com.talletia.iptvclient.android.common.reminder;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.talletia.iptvclient.android.common.javabean.models.PrevueBean;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.DateFormatUtil;
import unnamed.ServerClock;

/**
 * The service that keeps the live programmes the user asked to be reminded of. The application stops it at
 * the end. Screens ask it with the broadcast "com.tv.remindReceive", the operation under
 * "reminder_operation_type" (1 adds, -1 removes) and the programme under "tv_reminder".
 */
public class TvReminderManager extends Service {

    private static final Map<String, PrevueBean> sReminders = new LinkedHashMap<String, PrevueBean>();

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PrevueBean prevue = (PrevueBean) intent.getSerializableExtra("tv_reminder");
            if (prevue == null) {
                return;
            }
            synchronized (sReminders) {
                if (intent.getIntExtra(VodReminderManager.REMINDER_OPERATION_TYPE, 0) == 1) {
                    sReminders.put(prevue.getPrevuecode(), prevue);
                } else {
                    sReminders.remove(prevue.getPrevuecode());
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mReceiver, new IntentFilter("com.tv.remindReceive"));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static boolean hasReminder(String prevueCode) {
        synchronized (sReminders) {
            return sReminders.containsKey(prevueCode);
        }
    }

    /** Only a programme that has not begun yet can get a reminder. */
    public static boolean isAddReminderAble(PrevueBean prevue) {
        return DateFormatUtil.parseDotDate(prevue.getBegintime()).after(ServerClock.getServerTime());
    }
}
