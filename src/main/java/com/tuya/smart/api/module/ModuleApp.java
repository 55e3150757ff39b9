package com.tuya.smart.api.module;

import android.content.Context;
import android.os.Bundle;

/**
 * A module's entry: the module configuration maps route targets and events to it.
 */
public abstract class ModuleApp {
    public abstract void route(Context context, String target, Bundle bundle, int requestCode);

    public void invokeEvent(String event, Bundle bundle) {
    }
}
