/*
 * Gives React Native the shared native modules for music, laser and view capture, plus one top-bar
 * view manager. Each is built with the application context that the React instance passes in when
 * it asks the package for its modules and views.
 */
package com.tuya.smart.panel.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTLaserManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTMusicManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTViewShotManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTTopBarViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TYRCTCommonReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList returns a fixed-size list, so a caller that wants to append must copy it
        // first.
        return Arrays.<NativeModule>asList(
                new TYRCTMusicManager(reactContext),
                new TYRCTLaserManager(reactContext),
                new TYRCTViewShotManager(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A singleton list is immutable and holds exactly one view manager.
        return Collections.<ViewManager>singletonList(
                new TYRCTTopBarViewManager(reactContext)
        );
    }
}
