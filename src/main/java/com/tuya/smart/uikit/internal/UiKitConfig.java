/*
 * Loads a map from view names to class names out of a JSON asset once, when the singleton is first
 * built, and answers lookups from it. updateConfig changes the asset name, but only calls made
 * before the first getInstance matter, because the file is read only in the constructor. Any open
 * or parse failure is logged and leaves the bean null, and every lookup then returns null.
 */
package com.tuya.smart.uikit.internal;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;

import java.io.InputStream;
import java.io.InputStreamReader;

public class UiKitConfig {
    private static final String TAG = "UiKitConfig";
    private static String configFile = "view_suite_config.json";
    private ViewConfigBean viewConfigBean;
    private static volatile UiKitConfig sUiKitConfig;

    public static void updateConfig(String configName){
        configFile = configName;
    }

    private UiKitConfig() {
        JSONReader reader = null;
        try {
            InputStream inputStream = MicroContext.getApplication().getAssets().open(configFile);
            reader = new JSONReader(new InputStreamReader(inputStream, "utf-8"));
            viewConfigBean = reader.readObject(ViewConfigBean.class);
        } catch (Exception e) {
            LogUtil.e(TAG, "Parser error", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // close failures are ignored
                }
            }
        }
    }

    public static UiKitConfig getInstance() {
        if (sUiKitConfig == null) {
            synchronized (UiKitConfig.class) {
                if (sUiKitConfig == null) {
                    sUiKitConfig = new UiKitConfig();
                }
            }
        }
        return sUiKitConfig;
    }

    /**
     * Returns null for an unknown name and also when no config was loaded.
     */
    public String getViewClassByName(String name) {
        if (viewConfigBean != null && viewConfigBean.configMap != null) {
            return viewConfigBean.configMap.get(name);
        }
        return null;
    }

}
