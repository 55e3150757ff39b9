/*
 * Process-wide service registry keyed by the name of the abstract service class. An instance
 * already in the map is returned at once. Otherwise the first lookup builds the class named in
 * ModuleConfigLoader's serviceMap with its no-argument constructor and caches it, so later lookups
 * get the same object. ModuleConfigLoader.load must have run first, or services that only the
 * configuration names are not found.
 */
package com.tuya.smart.framework.service;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.framework.util.AppUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds a service by the name of the class it extends: an instance registered in code, else one
 * made once from the class that the module configuration's serviceMap names.
 */
public class MicroServiceManagerImpl extends MicroServiceManager {
    private static final String TAG = "MicroServiceManager";
    private static final MicroServiceManagerImpl sInstance = new MicroServiceManagerImpl();

    /**
     * ConcurrentHashMap lets lookups read without the lock; only creating a service is
     * synchronized.
     */
    private final Map<String, MicroService> services = new ConcurrentHashMap<>();

    public static MicroServiceManagerImpl getInstance() {
        return sInstance;
    }

    public void registerService(String interfaceName, MicroService service) {
        services.put(interfaceName, service);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends MicroService> T findServiceByInterface(String interfaceName) {
        MicroService service = services.get(interfaceName);
        if (service == null) {
            Map<String, String> serviceMap = ModuleConfigLoader.getInstance().getServiceMap();
            String className = serviceMap == null ? null : serviceMap.get(interfaceName);
            if (className == null) {
                return null;
            }
            synchronized (this) {
                // The map is read again under the lock because another thread may have created the
                // service while this one waited; this keeps one instance per name.
                service = services.get(interfaceName);
                if (service == null) {
                    try {
                        service = (MicroService) AppUtils.getClassLoader().loadClass(className).newInstance();
                        services.put(interfaceName, service);
                    } catch (Exception e) {
                        // If loading or constructing the class fails, the error is logged, null is
                        // returned and nothing is cached, so the next call tries again.
                        LogUtil.e(TAG, "create service failed: " + className, e);
                    }
                }
            }
        }
        // The cast is unchecked, so a caller that asks for the wrong type gets a
        // ClassCastException at its own assignment.
        return (T) service;
    }

    @Override
    public <T extends MicroService> T findServiceByInterface(String service, boolean onlyLocal) {
        return findServiceByInterface(service);
    }

    @Override
    public void setEnableRedirect(boolean enable) {
    }
}
