package com.tuya.smart.family.api;

import com.tuya.smart.api.service.MicroService;

import java.util.List;

/**
 * The family module's pages: whether its page for a user with no family is the one on top; told
 * that the current home's details were completed (name, place, rooms), or that the user left a
 * home.
 */
public abstract class AbsFamilyBusinessService extends MicroService {
    public abstract boolean noFamilyActivityInTop();

    public abstract void sendFamilyCompleteEvent(long homeId, String name, double lon, double lat, String address,
                                                 List<String> rooms);

    public abstract void sendLeaveFamilyEvent(long homeId);
}
