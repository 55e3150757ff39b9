package com.tuya.smart.panel.base.event;

import android.os.Bundle;

/**
 * A general event: its action and values in a Bundle.
 */
public class GeneralEventModel {
    private final Bundle bundle;

    public GeneralEventModel(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
