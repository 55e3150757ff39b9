package com.talletia.iptvclient.android.common.eventbus.multi;

import android.os.Bundle;

/**
 * A message for the player fragments: what to do, and the play parameters it needs.
 */
public class EventBusPlayerMessage {

    public enum TypeOfMessage {
        RELEASEPLAYER,
        RESUMEPLAYWHENCLOSEFLOAT,
        CLOSENETHINTCONTINUEPLAY
    }

    public TypeOfMessage type;

    private Bundle bundle;

    public EventBusPlayerMessage(TypeOfMessage type) {
        this.type = type;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
