// Stand-in for the smart-home cloud SDK: keeps the notification its background service shows.
package com.tuya.smart.sdk.constant;

import android.app.Notification;

public class ServiceNotification {
    private static final ServiceNotification sInstance = new ServiceNotification();
    private Notification notification;

    public static ServiceNotification getInstance() {
        return sInstance;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }
}
