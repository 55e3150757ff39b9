package com.tuya.smart.push.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * The crash reporter the user can switch in the settings: whether the switch shows, whether the
 * reporter runs, starting it, and restarting the app to stop it.
 */
public abstract class CrashReportService extends MicroService {
    public abstract boolean showCrashSwitch();

    public abstract boolean buglyOpen();

    public abstract void initBugly();

    public abstract void restartApp(Context context);
}
