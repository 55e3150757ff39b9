/*
 * Exposes view and screen capture to React Native by re-declaring the inherited capture methods
 * with @ReactMethod so the bridge registers them, and supplies the cache directory the base module
 * writes captures into. Each method only forwards to the superclass, so all capture behaviour
 * lives there.
 */
package com.tuya.smart.panel.reactnative.manager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.reactnativecomponent.viewshot.AbsTYRCTViewShotModule;

import unnamed.CacheDirectoryProvider;

public class TYRCTViewShotManager extends AbsTYRCTViewShotModule {

    public TYRCTViewShotManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    protected String getCacheDir() {
        // The directory comes from the shared provider instance rather than from the React
        // context.
        return CacheDirectoryProvider.getInstance().getDirectory(true);
    }

    @Override
    @ReactMethod
    public void releaseCapture(String uri) {
        super.releaseCapture(uri);
    }

    @Override
    @ReactMethod
    public void captureRef(int tag, ReadableMap options, Promise promise) {
        super.captureRef(tag, options, promise);
    }

    @Override
    @ReactMethod
    public void captureScreen(ReadableMap options, Promise promise) {
        super.captureScreen(options, promise);
    }
}
