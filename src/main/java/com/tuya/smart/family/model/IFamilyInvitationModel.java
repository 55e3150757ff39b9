package com.tuya.smart.family.model;

/**
 * Answering the invitation into a home.
 */
public interface IFamilyInvitationModel {
    void processInvitation(long homeId, boolean isAccept);

    void onDestroy();
}
