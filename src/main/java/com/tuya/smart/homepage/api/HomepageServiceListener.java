package com.tuya.smart.homepage.api;

/**
 * The home page, told by other modules: a family was made, devices moved between rooms.
 */
public interface HomepageServiceListener {
    void onCreateFamilySuccess();

    void onRoomRelationChanged();
}
