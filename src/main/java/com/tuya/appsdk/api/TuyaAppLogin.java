package com.tuya.appsdk.api;

import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.framework.service.MicroServiceManagerImpl;

/**
 * Lets the host app sign its user in to the smart-home part: the given service is the one the
 * smart-home screens ask when they need a signed-in user.
 */
public class TuyaAppLogin {
    public static void registerLogin(AbsLoginEventService loginService) {
        MicroServiceManagerImpl.getInstance().registerService(AbsLoginEventService.class.getName(), loginService);
    }
}
