package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.FragmentUpdateDataEventModel;

/**
 * Hears that the scene list was loaded again.
 */
public interface FragmentUpdateDataEvent {
    void onEvent(FragmentUpdateDataEventModel model);
}
