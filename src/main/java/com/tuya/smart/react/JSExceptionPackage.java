/*
 * Registers ExceptionsManagerModule with React Native, except in debug builds where the
 * "tyrct_is_rn_debug" preference is true; then no module is returned, so whatever module already
 * has that name keeps handling errors. No view managers are provided.
 */
package com.tuya.smart.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AppEnvironment;
import unnamed.AppPreferencesUtil;

public class JSExceptionPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        if(AppEnvironment.isDebug && AppPreferencesUtil.getBoolean("tyrct_is_rn_debug",false)) {
            return Collections.emptyList();
        }
        return Arrays.<NativeModule>asList(new ExceptionsManagerModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
