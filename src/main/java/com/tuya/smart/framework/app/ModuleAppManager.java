/*
 * Maps route targets to module app instances from the module configuration. A lazily created
 * singleton inverts the configured app-to-targets map into a target-to-class map once. It then
 * creates module classes by reflection on demand and keeps up to 20 instances in an LRU cache.
 * Event-to-module lists are read once and returned as stored, so configuration loaded after the
 * first getInstance call is not seen.
 */
package com.tuya.smart.framework.app;

import android.text.TextUtils;
import android.util.LruCache;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.framework.config.EventModule;
import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.framework.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModuleAppManager {

    private static final String TAG = "ModuleAppManager";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ModuleAppManager sAppManager;

    /**
     * Evicted entries are rebuilt on next use, so one module class may be instantiated more than
     * once.
     */
    private LruCache<String, ModuleApp> moduleApps = new LruCache<>(20);

    private Map<String, List<EventModule>> eventMap;

    /**
     * Key is a target, value a module class name; if two apps list the same target, the one
     * iterated last wins.
     */
    private Map<String, String> moduleMap = new HashMap<>();

    private ModuleAppManager() {
        Map<String, List<String>> moduleAppMap = ModuleConfigLoader.getInstance().getModuleApps();
        if (moduleAppMap != null) {
            Set<Map.Entry<String, List<String>>> entrySet = moduleAppMap.entrySet();
            for (Map.Entry<String, List<String>> entry : entrySet) {
                List<String> targets = entry.getValue();
                String app = entry.getKey();
                if (targets != null) {
                    //多个target有可能对应同一个app
                    for (String target : targets) {
                        moduleMap.put(target, app);
                    }
                }
            }

        }
        eventMap = ModuleConfigLoader.getInstance().getEventMap();
    }

    public static ModuleAppManager getInstance() {
        if (sAppManager == null) {
            synchronized (ModuleAppManager.class) {
                if (sAppManager == null) {
                    sAppManager = new ModuleAppManager();
                }
            }
        }
        return sAppManager;
    }

    public ModuleApp getModuleAppByTarget(String target) {
        ModuleApp moduleApp = null;
        if (moduleMap != null) {
            String moduleClass = moduleMap.get(target);
            // A target with no mapping, or one mapped to an empty name, logs a warning and yields
            // null.
            if (TextUtils.isEmpty(moduleClass)) {
                LogUtil.w(TAG, "module not existed: " + target);
            } else {
                moduleApp = getModuleAppByClass(moduleClass);
            }
        }
        return moduleApp;
    }

    /**
     * Returns the cached module app for the class name, loading and caching it on first use.
     * Several targets may be linked to the same module class name.
     *
     * @param moduleClass module class name
     * @return the module app, or null if it could not be loaded
     */
    public ModuleApp getModuleAppByClass(String moduleClass) {
        ModuleApp moduleApp = moduleApps.get(moduleClass);
        if (moduleApp == null) {
            try {
                // Needs an accessible no-arg constructor; any failure is logged, and since nothing
                // is cached, the next call tries again.
                moduleApp = (ModuleApp) AppUtils.getClassLoader().loadClass(moduleClass).newInstance();
                moduleApps.put(moduleClass, moduleApp);
            } catch (Exception e) {
                LogUtil.w(TAG, "get module failed: " + moduleClass, e);
            }
        }
        return moduleApp;
    }

    public List<EventModule> getEventApps(String event) {
        // Returns null for a null event, missing configuration or an unknown event.
        if (event != null && eventMap != null) {
            return eventMap.get(event);
        }
        return null;
    }

    public String getModuleClassByTarget(String target){
        if (moduleMap != null) {
            return moduleMap.get(target);
        }
        return null;
    }
}
