/*
 * Mist configuration that reports debug mode and, when create() is called, installs the template
 * client-info, resource and monitor providers with no logger.
 */
package com.tuya.smart.mistbase.config;

import com.tuya.android.mist.api.Config;

public class DemoConfig extends Config {


    @Override
    public boolean isDebug() {
        return true;
    }

    public void create() {
        clientInfoProvider = new TemplateClientInfoProvider();
        resProvider = new TemplateResProvider();
        monitor = new TemplateMonitor();
        logger = null;
    }

}
