/*
 * Looks up StatService through the MicroContext service manager and records the given event ID
 * with it, doing nothing when no such service is found; the class is static-only and cannot be
 * instantiated.
 */
package com.tuya.smart.dashboard.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

public final class StatUtil {
    public static final String EVENT_ID_DASHBOARD = "49jzyd5q6gNluU4TMNWfZ";

    private StatUtil() {
    }

    public static void setStatEvent(String eventid) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(eventid);
        }
    }
}
