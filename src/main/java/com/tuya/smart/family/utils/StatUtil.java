/*
 * Reports an analytics event by ID, looking up StatService from the service manager on each call
 * and dropping the event when no such service is registered.
 */
package com.tuya.smart.family.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

public final class StatUtil {

    private StatUtil() {
    }

    /**
     * Opaque event IDs, passed unchanged to setStatEvent.
     */
    public static final String EVENT_TRANSFER_OWNER = "5b4d42aad6c52fb01da95477eb5eefe1";
    public static final String EVENT_TRANSFER_OWNER_CONFITM = "6f3307b1614db9d2ce7f610b5af60d7d";
    public static final String EVENT_REMOVE_FAMILY = "169621c7b598485c8527d59ae0e6f323";


    public static void setStatEvent(String event) {
        StatService statService = (StatService) MicroContext.getServiceManager()
                .findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(event);
        }
    }
}
