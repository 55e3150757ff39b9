package com.tuya.smart.homepage.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The home page's service: other modules tell it what changed.
 */
public abstract class AbsHomepageService extends MicroService {
    public abstract void onCreateFamilySuccess();

    public abstract void onRoomRelationChanged();

    /**
     * Devices or groups of the current family moved in or out of its rooms.
     */
    public abstract void onFamilyDevsChanged();
}
