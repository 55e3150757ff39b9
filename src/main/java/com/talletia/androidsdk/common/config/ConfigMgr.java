package com.talletia.androidsdk.common.config;

import android.content.Context;

import com.talletia.androidsdk.log.LogEx;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The client's configuration: the switches and server settings of an asset in properties form
 * (CONFIG_FILE by default), read by load at start. The other readers (readConfig, getProperty, getConfig, getValue, ...) are
 * the same lookup under other names. It also keeps the screen size and battery level the client
 * measures.
 */
public class ConfigMgr {

    private static final String TAG = "ConfigMgr";

    public static final String CONFIG_FILE = "config.properties";

    private static final Properties config = new Properties();

    private static int screenWidth;

    private static int screenHeight;

    private static int batteryLevel;

    public static synchronized void load(Context context, String asset) {
        config.clear();
        try (InputStream in = context.getAssets().open(asset)) {
            config.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            LogEx.error(TAG, "read " + asset + " failed: " + e);
        }
    }

    /**
     * @return the value of key, or defValue when the configuration has none
     */
    public static String getConfigValue(String key, String defValue) {
        return config.getProperty(key, defValue);
    }

    /**
     * @return the value of key, or null when the configuration has none
     */
    public static String getConfigValue(String key) {
        return getConfigValue(key, null);
    }

    public static String readConfig(String key) {
        return getConfigValue(key);
    }

    public static String readConfig(String key, String defValue) {
        return getConfigValue(key, defValue);
    }

    public static String readConfigOrDefault(String key, String defValue) {
        return getConfigValue(key, defValue);
    }

    public static String getProperty(String key) {
        return getConfigValue(key);
    }

    public static String getProperty(String key, String defValue) {
        return getConfigValue(key, defValue);
    }

    public static String getConfig(String key) {
        return getConfigValue(key);
    }

    public static String getConfig(String key, String defValue) {
        return getConfigValue(key, defValue);
    }

    public static String getValue(String key) {
        return getConfigValue(key);
    }

    public static String getValue(String key, String defValue) {
        return getConfigValue(key, defValue);
    }

    public static String getConfigInfo(String key) {
        return getConfigValue(key);
    }

    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setBatteryLevel(int level) {
        batteryLevel = level;
    }
}
