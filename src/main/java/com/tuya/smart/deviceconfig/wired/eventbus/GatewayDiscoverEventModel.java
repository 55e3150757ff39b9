/*
 * Carries the GwInfoBean list a scan found. The reference is stored as given, not copied, and may
 * be null.
 */
package com.tuya.smart.deviceconfig.wired.eventbus;

import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;

import java.util.List;

/**
 * The wired gateways a scan found.
 */
public class GatewayDiscoverEventModel {
    private final List<GwInfoBean> gateways;

    public GatewayDiscoverEventModel(List<GwInfoBean> gateways) {
        this.gateways = gateways;
    }

    public List<GwInfoBean> getGateways() {
        return gateways;
    }
}
