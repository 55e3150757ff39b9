/*
 * Wraps the statistics service for device-configuration logging. A timed event is opened by
 * startUpdateBusinessLog, updated by trackUpdateBusinessLog and closed by endUpdateBusinessLog,
 * and each of these passes this object to the service. The two event methods send one-off events
 * instead. Two lazily made instances let two timed events run side by side. Every call looks the
 * service up again and sends nothing when none is registered.
 */
package com.tuya.smart.deviceconfig.analysis;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.Map;

public class ConfigBusinessLogUpdate {

    private static ConfigBusinessLogUpdate instance = null;

    private static ConfigBusinessLogUpdate instance2 = null;

    private int configResult = 0;


    /**
     * Set by startUpdateBusinessLog even when no service is found, and cleared only by destroy.
     */
    private boolean isUpdateStart = false;

    public int getConfigResult() {
        return configResult;
    }

    public void setConfigResult(int configResult) {
        this.configResult = configResult;
    }


    private ConfigBusinessLogUpdate() {

    }


    public static ConfigBusinessLogUpdate getInstance() {
        if (instance == null) {
            instance = new ConfigBusinessLogUpdate();
        }

        return instance;
    }

    /**
     * A second slot, independent of getInstance, so a second timed event gets its own object;
     * after destroy, the next call makes a fresh one.
     */
    public static ConfigBusinessLogUpdate get2Instance() {
        if (instance2 == null) {
            instance2 = new ConfigBusinessLogUpdate();
        }

        return instance2;
    }

    /**
     * The configType names the event, and param is passed through to the service.
     */
    public void startUpdateBusinessLog(Map<String, Object> param, String configType) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.beginEvent(configType, this, null, param);
        }
        isUpdateStart = true;
    }

    public void trackUpdateBusinessLog(Map<String, Object> param) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.trackEvent(this, null, param);
        }
    }

    /**
     * Always ends with destroy(), so the flag and this object's own slot are reset even if the
     * service is missing.
     */
    public void endUpdateBusinessLog(Map<String, Object> param) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.endEvent(this, param, null, null);
        }
        destroy();
    }

    /**
     * One-off event with no begin or end pairing, and not tied to this object.
     */
    public void eventUpdateBusinessLog(String configType) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(configType);
        }
    }

    public void eventMapUpdateBusinessLog(String configType, Map<String, String> param) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(configType, param);
        }
    }

    public boolean isUpdateStart() {
        return isUpdateStart;
    }

    /**
     * Clears only a static slot that still points to this object. If a new instance was made after
     * this one, destroying the old one leaves the new one in place.
     */
    public void destroy() {
        if (instance == this) {
            instance = null;
        }
        if (instance2 == this) {
            instance2 = null;
        }
        isUpdateStart = false;
    }
}
