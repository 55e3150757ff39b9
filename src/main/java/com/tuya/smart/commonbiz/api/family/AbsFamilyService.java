package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.home.sdk.api.ITuyaHome;

/**
 * The signed-in user's families and the current one.
 */
public abstract class AbsFamilyService extends MicroService {
    public abstract long getCurrentHomeId();

    public abstract void shiftCurrentFamily(long homeId, String homeName);

    public abstract ITuyaHome getTuyaHome();
}
