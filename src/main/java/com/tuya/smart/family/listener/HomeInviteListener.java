package com.tuya.smart.family.listener;

/**
 * Hears that the user was invited into a home.
 */
public interface HomeInviteListener {
    void onHomeInvite(long homeId, String homeName);
}
