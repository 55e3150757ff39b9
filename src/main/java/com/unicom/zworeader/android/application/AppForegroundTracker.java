/*
 * Tracks whether the app has any started activity by counting activity start and stop callbacks,
 * and tells ForegroundListener objects when that count crosses zero. It also keeps the most
 * recently created or resumed activity, the activity currently resumed, and each created activity
 * not yet destroyed. Listeners receive true when the app goes to the background and false when it
 * comes to the foreground.
 */
package com.unicom.zworeader.android.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils2;

public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private Activity currentActivity;
    private Activity topActivity;
    /**
     * Number of started but not yet stopped activities; isForeground is true only while it is
     * above zero.
     */
    private int startedCount;
    private List<Activity> activities = new ArrayList<>();

    // 存储监听器的集合
    private List<ForegroundListener> listeners;


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.topActivity = activity;
        this.activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Using <= 0 rather than == 0 still reports foreground if the count has dropped below
        // zero.
        if (startedCount <= 0) {
            onAppForeground(activity);
        }
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.topActivity = activity;
        this.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Null between a pause and the next resume, so it is non-null only while some activity is
        // resumed.
        this.currentActivity = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount <= 0) {
            onAppBackground(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.activities.remove(activity);
    }

    public boolean isForeground() {
        return this.startedCount > 0;
    }

    private void onAppBackground(Activity activity) {
        notifyListeners(true);
    }

    private void onAppForeground(Activity activity) {
        notifyListeners(false);
    }

    public void notifyListeners(boolean forBackground) {
        if (!CollectionUtils2.isEmpty(listeners)) {
            for (ForegroundListener listener : listeners) {
                listener.onForegroundChanged(forBackground);
            }
        }
    }

    public interface ForegroundListener {
        void onForegroundChanged(boolean forBackground);
    }


}
