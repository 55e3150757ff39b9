package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.MicroServiceManager;

/**
 * The framework's entry points: the application, its services and its launcher agent. Filled by
 * SmartInitializer.init.
 */
public class MicroContext {
    private static Application sApplication;
    private static LauncherApplicationAgent sAgent;

    static void init(Application application) {
        sApplication = application;
        sAgent = new LauncherApplicationAgent(application);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static MicroServiceManager getServiceManager() {
        return MicroServiceManager.getInstance();
    }

    public static <T extends MicroService> T findServiceByInterface(String interfaceName) {
        return MicroServiceManager.getInstance().findServiceByInterface(interfaceName);
    }

    public static LauncherApplicationAgent getLauncherApplicationAgent() {
        return sAgent;
    }
}
