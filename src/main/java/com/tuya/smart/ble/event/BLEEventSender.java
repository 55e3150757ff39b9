/*
 * Wraps a device id and its online flag in a BLELinkEventModel, posts it on the SDK event bus, and
 * then logs the event that was posted.
 */
package com.tuya.smart.ble.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;

/**
 * 用于蓝牙事件传递(via bus)
 */
public class BLEEventSender {

    public static void bleLinkSent(String devId, boolean online) {
        BLELinkEventModel bleLinkEventModel = new BLELinkEventModel();
        bleLinkEventModel.setDevId(devId);
        bleLinkEventModel.setOnline(online);
        send(bleLinkEventModel);
        L.d("BLEEventSender", "send a " + bleLinkEventModel);
    }

    private static void send(Object eventModel) {
        TuyaSmartSdk.getEventBus().post(eventModel);
    }


}
