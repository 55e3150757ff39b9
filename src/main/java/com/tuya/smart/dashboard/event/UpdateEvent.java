package com.tuya.smart.dashboard.event;

import com.tuya.smart.dashboard.model.UpdateModel;

/**
 * Hears the dashboard's updates on the SDK's event bus.
 */
public interface UpdateEvent {

    void onEventMainThread(UpdateModel updateModel);
}
