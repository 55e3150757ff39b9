package com.tuya.smart.panel.reactnative.utils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Map;

/**
 * Events to a React Native panel's JavaScript, and JSON objects as React Native maps.
 */
public class TYRCTCommonUtil {

    /**
     * Emits the event through the context's device event emitter.
     */
    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    /**
     * A JSON object text as a map; nested objects and arrays become maps and arrays.
     */
    public static WritableMap parseToWritableMap(String json) {
        return parseToWritableMap(JSON.parseObject(json));
    }

    public static WritableMap parseToWritableMap(Map<String, Object> map) {
        return Arguments.makeNativeMap(map);
    }
}
