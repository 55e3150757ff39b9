package com.tuya.smart.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * What the framework knows of the launching application: its process, package and version, and
 * the callbacks told when the app's first activity starts and its last one stops.
 */
public class LauncherApplicationAgent {

    /**
     * Told when the app comes to the foreground (its first started activity) and when it goes
     * to the background (its last activity stopped).
     */
    public interface CrossActivityLifecycleCallback {
        void onEnterForeground(Activity activity);

        void onEnterBackground(Activity activity);
    }

    private final Application application;
    private final List<CrossActivityLifecycleCallback> callbacks = new ArrayList<>();
    private int startedActivities;

    LauncherApplicationAgent(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0) {
                    for (CrossActivityLifecycleCallback callback : callbacks) {
                        callback.onEnterForeground(activity);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedActivities == 0) {
                    for (CrossActivityLifecycleCallback callback : callbacks) {
                        callback.onEnterBackground(activity);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void registerCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        callbacks.add(callback);
    }

    /**
     * True when this process bears the package's name, as the app's main process does.
     */
    public boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return application.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }

    public String getPackageName() {
        return application.getPackageName();
    }

    public String getAppVersion() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
