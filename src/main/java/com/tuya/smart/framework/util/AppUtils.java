package com.tuya.smart.framework.util;

/**
 * Loads the classes that the module configuration names.
 */
public class AppUtils {
    public static ClassLoader getClassLoader() {
        return AppUtils.class.getClassLoader();
    }
}
