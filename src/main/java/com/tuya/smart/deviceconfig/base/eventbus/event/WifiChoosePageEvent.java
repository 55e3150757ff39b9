/*
 * Handles requests to send the setup screen back to a mode's Wi-Fi page.
 */
package com.tuya.smart.deviceconfig.base.eventbus.event;

import com.tuya.smart.deviceconfig.base.eventbus.model.WifiChoosePageEventModel;

public interface WifiChoosePageEvent {
    void onEvent(WifiChoosePageEventModel event);
}
