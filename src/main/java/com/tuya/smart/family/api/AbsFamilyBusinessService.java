package com.tuya.smart.family.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The family module's pages: whether its page for a user with no family is the one on top.
 */
public abstract class AbsFamilyBusinessService extends MicroService {
    public abstract boolean noFamilyActivityInTop();
}
