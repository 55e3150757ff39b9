package com.tuya.smart.uikit.internal;

import java.util.Map;

/**
 * The view suite config (asset view_suite_config.json): the view class to use for each name.
 */
public class ViewConfigBean {
    public Map<String, String> configMap;
}
