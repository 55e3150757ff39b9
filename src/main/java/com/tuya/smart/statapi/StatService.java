package com.tuya.smart.statapi;

import com.tuya.smart.api.service.MicroService;

import java.util.List;
import java.util.Map;

/**
 * Usage statistics: one event with its data.
 */
public abstract class StatService extends MicroService {
    public abstract void event(String eventId, Map<String, String> eventData);

    public abstract void event(String eventId);

    /**
     * A timed event: begun under a key, with data tracked along the way, and ended.
     */
    public abstract void beginEvent(String eventId, Object key, String extra, Map<String, Object> eventData);

    public abstract void trackEvent(Object key, String extra, Map<String, Object> eventData);

    public abstract void endEvent(Object key, Map<String, Object> eventData, String errorCode, String errorMsg);

    /**
     * A React Native panel's JavaScript exception: its message, stack and the panel's details.
     */
    public abstract void reportReactNativeException(String message, List<String> stack, Map<String, Object> panelInfo);
}
