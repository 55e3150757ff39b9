package com.tuya.smart.family.event;

/**
 * Hears that the user joined a home.
 */
public interface FamilyJoinEvent {
    void onEvent(FamilyJoinEventModel event);
}
