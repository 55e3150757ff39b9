package com.tuya.smart.camera.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens of a camera, which close together when the camera is gone.
 */
public class ActivityUtils {
    private static final List<Activity> sCameraActivities = new ArrayList<>();

    public static synchronized void attachActivity(Activity activity) {
        sCameraActivities.add(activity);
    }

    public static synchronized void detachActivity(Activity activity) {
        sCameraActivities.remove(activity);
    }

    public static synchronized void finishCamera() {
        for (Activity activity : new ArrayList<>(sCameraActivities)) {
            activity.finish();
        }
    }
}
