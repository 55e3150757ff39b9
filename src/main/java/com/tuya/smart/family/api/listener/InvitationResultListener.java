package com.tuya.smart.family.api.listener;

/**
 * What became of the invitation into a home the user was shown.
 */
public interface InvitationResultListener {
    void onAcceptSuccess(long homeId);

    void onAcceptFailed(long homeId);

    void onRejectSuccess(long homeId);

    void onRejectFailed(long homeId);

    /**
     * The dialog closed with neither answer.
     */
    void onDoNothing();
}
