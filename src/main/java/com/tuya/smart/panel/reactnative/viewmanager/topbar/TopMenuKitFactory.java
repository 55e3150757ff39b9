/*
 * Chooses the top-bar menu helper from the config's panel type: 3 gives the group helper, 1 and 2
 * the BlueMesh variants, and any other value the single-device helper.
 */
package com.tuya.smart.panel.reactnative.viewmanager.topbar;

import com.tuya.smart.panel.reactnative.config.PanelConfig;

public class TopMenuKitFactory {

    public static BaseTopMenuKit getTopMenuKit(PanelConfig config) {
        BaseTopMenuKit baseTopMenuKit;

        // A new helper is built on every call and nothing is cached, so callers should keep the
        // returned instance.
        switch (config.getPanelType()) {
            case 3:
                baseTopMenuKit = new GroupPanelTopMenuKit(config);
                break;
            case 1:
                baseTopMenuKit = new BlueMeshTopMenuKit(config);
                break;
            case 2:
                baseTopMenuKit = new BlueMeshGroupPanelTopMenuKit(config);
                break;
            default:
                baseTopMenuKit = new SmartPanelTopMenuKit(config);
        }

        return baseTopMenuKit;
    }
}
