/*
 * Keeps one shared instance for the process and gives out a listener for home invitations. When
 * the listener fires, it logs the home id and name. It then builds an invitation dialog on
 * whichever activity is in the foreground at that moment.
 */
package com.tuya.smart.family;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.family.listener.HomeInviteListener;
import com.tuya.smart.family.widget.InvitationDialog;

import unnamed.ActivityUtils2;

public class FamilyInstance {
    private static final String TAG = "FamilyInstance";

    /**
     * Created together with the instance, so every call to getInviteListener hands back this same
     * listener object.
     */
    private HomeInviteListener mInviteListener = new HomeInviteListener() {
        @Override
        public void onHomeInvite(long homeId, String homeName) {
            L.i(TAG, "mInviteListener onHomeInvite=" + homeId + " homeName=" + homeName);
            // The foreground activity is read when the invitation arrives, not when the listener
            // was obtained.
            InvitationDialog.newBuilder().with(ActivityUtils2.getForegroundActivity()).homeId(homeId)
                    .homeName(homeName).show();
        }
    };

    /**
     * This holder is loaded only when getInstance first reads INSTANCE, so the singleton is built
     * lazily. JVM class initialization makes that creation happen once even with concurrent
     * callers.
     */
    static class FamilyInstanceHolder {
        private static final FamilyInstance INSTANCE = new FamilyInstance();

        private FamilyInstanceHolder() {
        }
    }

    /**
     * Private, so getInstance is the only way to reach an instance.
     */
    private FamilyInstance() {
    }

    public static final FamilyInstance getInstance(){
        return FamilyInstanceHolder.INSTANCE;
    }

    public HomeInviteListener getInviteListener() {
        if (mInviteListener == null) {
            mInviteListener = new HomeInviteListener() {
                @Override
                public void onHomeInvite(long homeId, String homeName) {
                    L.i(TAG, "mInviteListener onHomeInvite=" + homeId + " homeName=" + homeName);
                    InvitationDialog.newBuilder().with(ActivityUtils2.getForegroundActivity()).homeId(homeId)
                            .homeName(homeName).show();
                }
            };
        }

        return mInviteListener;
    }
}
