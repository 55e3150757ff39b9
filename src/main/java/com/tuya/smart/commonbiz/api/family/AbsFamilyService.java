package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.api.service.MicroService;

/**
 * The signed-in user's families and the current one.
 */
public abstract class AbsFamilyService extends MicroService {
    public abstract long getCurrentHomeId();

    public abstract void shiftCurrentFamily(long homeId, String homeName);
}
