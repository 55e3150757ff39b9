/*
 * Monitor implementation that accepts every monitoring event and does nothing with it.
 */
package com.tuya.smart.mistbase.config;

import com.tuya.android.mist.api.Config;

import java.util.Map;

public class TemplateMonitor implements Config.Monitor {
    @Override
    public void monitor(String type, String biz, Object page, Map params, String... args) {

    }
}
