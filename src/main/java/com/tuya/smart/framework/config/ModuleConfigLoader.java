/*
 * Reads the module configuration into one process-wide instance. load parses the JSON asset into a
 * new ModuleConfigLoader with fastjson, then copies its four maps onto the shared instance, and
 * the getters return those maps. Until a load succeeds, every getter returns null; a key missing
 * from the JSON leaves its map null.
 */
package com.tuya.smart.framework.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.logger.LogUtil;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * The module configuration, read from the asset module_config.json: which module app serves which
 * route targets (moduleMap) and events (eventMap), which class implements each service
 * (serviceMap) and the start-up pipelines (pipeLineMap).
 */
public class ModuleConfigLoader {
    private static final String TAG = "ModuleConfigLoader";
    private static final String CONFIG_FILE = "module_config.json";
    private static final ModuleConfigLoader sInstance = new ModuleConfigLoader();

    public Map<String, List<String>> moduleMap;
    public Map<String, List<EventModule>> eventMap;
    public Map<String, String> serviceMap;
    public Map<String, List<String>> pipeLineMap;

    public static ModuleConfigLoader getInstance() {
        return sInstance;
    }

    public void load(Context context) {
        // try-with-resources closes the asset stream whether parsing succeeds or throws.
        try (InputStream inputStream = context.getAssets().open(CONFIG_FILE)) {
            // The buffer is sized from available(), and the loop repeats because a single read may
            // fill fewer bytes than asked; read counts the bytes filled so far.
            byte[] bytes = new byte[inputStream.available()];
            int read = 0;
            while (read < bytes.length) {
                read += inputStream.read(bytes, read, bytes.length - read);
            }
            // fastjson fills the public fields of a new instance whose names match the JSON keys;
            // the shared instance then takes them one field at a time.
            ModuleConfigLoader config = JSON.parseObject(new String(bytes, "utf-8"), ModuleConfigLoader.class);
            moduleMap = config.moduleMap;
            eventMap = config.eventMap;
            serviceMap = config.serviceMap;
            pipeLineMap = config.pipeLineMap;
        } catch (Exception e) {
            // Any failure, such as a missing asset or bad JSON, is only logged, and the maps keep
            // whatever values they had before.
            LogUtil.e(TAG, "load module config failed", e);
        }
    }

    public Map<String, List<String>> getModuleApps() {
        return moduleMap;
    }

    public Map<String, List<EventModule>> getEventMap() {
        return eventMap;
    }

    public Map<String, String> getServiceMap() {
        return serviceMap;
    }

    public Map<String, List<String>> getPipeLineMap() {
        return pipeLineMap;
    }
}
