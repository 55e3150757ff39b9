/*
 * Lifecycle callbacks keep a list of activities in creation order and remember the last resumed
 * one, and the finish helpers walk that list from its newest end. Every method takes the class
 * lock, so the callbacks and the helpers never interleave. The helpers only call finish, and an
 * activity leaves the list when its destroy callback arrives.
 */
package com.tuya.smart.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first, kept by TuyaActivityLifecycleObserver.
 */
public class ActivityStackUtil {
    private static final List<Activity> sActivities = new ArrayList<>();
    private static Activity sForeActivity;

    public static synchronized void onActivityCreated(Activity activity) {
        sActivities.add(activity);
    }

    public static synchronized void onActivityResumed(Activity activity) {
        sForeActivity = activity;
    }

    public static synchronized void onActivityDestroyed(Activity activity) {
        sActivities.remove(activity);
        // Cleared only when it is the destroyed one, so getForeActivity gives null instead of a
        // destroyed activity.
        if (sForeActivity == activity) {
            sForeActivity = null;
        }
    }

    public static synchronized Activity getForeActivity() {
        return sForeActivity;
    }

    public static synchronized void exitApplication() {
        finishLastActivity(sActivities.size());
    }

    /**
     * Finishes the newest activity.
     */
    public static synchronized void finishActivity() {
        finishLastActivity(1);
    }

    /**
     * Finishes every activity whose class (local or full name) is not the given one.
     */
    public static synchronized void finishOtherActivity(String activityName) {
        // Walks a copy, so a removal from the list during the loop does not disturb it.
        for (Activity activity : new ArrayList<>(sActivities)) {
            // A suffix test, so both "MainActivity" and "com.x.MainActivity" match class
            // com.x.MainActivity.
            if (!activity.getClass().getName().endsWith(activityName)) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity but the newest.
     */
    public static synchronized void finishOtherActivity() {
        // Starts one below the newest, which it spares. With zero or one activity the loop never
        // runs.
        for (int i = sActivities.size() - 2; i >= 0; i--) {
            sActivities.get(i).finish();
        }
    }

    public static synchronized void finishLastActivity(int lastNum) {
        // With five activities and lastNum 2, indices 4 and 3 finish. A lastNum above the size
        // finishes all of them, and zero or less finishes none.
        for (int i = sActivities.size() - 1; i >= 0 && lastNum > 0; i--, lastNum--) {
            sActivities.get(i).finish();
        }
    }
}
