/*
 * Once registered on the Application, Android calls these hooks for every activity; only creation,
 * resume and destruction are passed on to ActivityStackUtil, while start, pause, stop and state
 * saving do nothing.
 */
package com.tuyasmart.stencil.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tuya.smart.utils.ActivityStackUtil;

/**
 * Keeps ActivityStackUtil's list of open activities and the one in front.
 */
public class TuyaActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStackUtil.onActivityCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityStackUtil.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destruction is passed on so the list kept by ActivityStackUtil does not keep activities
        // that are gone.
        ActivityStackUtil.onActivityDestroyed(activity);
    }
}
