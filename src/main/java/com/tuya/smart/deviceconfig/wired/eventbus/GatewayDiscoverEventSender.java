package com.tuya.smart.deviceconfig.wired.eventbus;

import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.tuyasmart.stencil.event.EventSender;

import java.util.List;

/**
 * Tells the setup pages of the wired gateways the scan found.
 */
public class GatewayDiscoverEventSender extends EventSender {

    public static void onDiscoverZigbeeGW(List<GwInfoBean> gateways) {
        send(new GatewayDiscoverEventModel(gateways));
    }
}
