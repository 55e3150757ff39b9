package com.tuya.smart.api.loginapi;

import com.tuya.smart.api.service.MicroService;

/**
 * Says whether the app's service period is over.
 */
public abstract class SplashService extends MicroService {
    public abstract boolean isExpire();
}
