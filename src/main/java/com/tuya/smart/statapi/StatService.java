package com.tuya.smart.statapi;

import com.tuya.smart.api.service.MicroService;

import java.util.Map;

/**
 * Usage statistics: one event with its data.
 */
public abstract class StatService extends MicroService {
    public abstract void event(String eventId, Map<String, String> eventData);
}
