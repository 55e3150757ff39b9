/*
 * Abstract entry point for finding micro-services by interface name; getInstance returns whatever
 * MicroServiceManagerImpl.getInstance provides, so callers depend only on this type.
 */
package com.tuya.smart.api.service;

import com.tuya.smart.framework.service.MicroServiceManagerImpl;

/**
 * 微服务组件管理
 *
 */
public abstract class MicroServiceManager {
    public static MicroServiceManager getInstance() {
        return MicroServiceManagerImpl.getInstance();
    }

    public abstract <T extends MicroService> T findServiceByInterface(String interfaceName);

    public abstract <T extends MicroService> T findServiceByInterface(String service, boolean onlyLocal);

    public abstract void setEnableRedirect(boolean enable);
}
