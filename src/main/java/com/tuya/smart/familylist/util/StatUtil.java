/*
 * Records an analytics event by looking up the statistics service each time; if no service is
 * registered, the event is dropped.
 */
package com.tuya.smart.familylist.util;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

/**
 * @file StatUtil.java
 * @brief 统计
 */
public final class StatUtil {

    public static final String EVENT_ID_SHIFT_FAMILY = "4nkLHIXlRlUwpXPzZ8euM";
    public static final String EVENT_ID_FAMILY_MANAGEMENT = "4p2Dftn7A3FS9rgAcFgsc";

    private StatUtil() {
    }

    public static void setStatEvent(String eventCode) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        // A missing service makes the call a no-op rather than an error.
        if (statService != null) {
            statService.event(eventCode);
        }
    }

}
