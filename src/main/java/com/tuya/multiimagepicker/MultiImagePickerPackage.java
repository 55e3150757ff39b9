/*
 * Registers one React Native native module, the multi-image picker manager built on the given app
 * context, and adds no view managers to the bridge.
 */
package com.tuya.multiimagepicker;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class MultiImagePickerPackage implements ReactPackage{

    public MultiImagePickerPackage() {
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The cast lets singletonList infer List<NativeModule> rather than a list of the manager's
        // own concrete type.
        return Collections.singletonList((NativeModule)new TYRCTMultiImagePickerManager(reactContext));
    }
}
