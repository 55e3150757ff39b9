package com.tuya.smart.push.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The vivo push channel: whether the phone supports it.
 */
public abstract class VivoService extends MicroService {
    public abstract boolean isSupportVivoPush();
}
