/*
 * Declares the React Native package for the sweeper feature. It supplies two native modules, which
 * receive the bridge context, and three map view managers, which take no arguments. The bridge
 * asks for each group through its own method.
 */
package com.tuya.reactnativesweeper;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.reactnativesweeper.manager.TYRCTTransferManager;
import com.tuya.reactnativesweeper.manager.TYRCTVisionManager;
import com.tuya.reactnativesweeper.viewmanager.TYRCTLaserMapManager;
import com.tuya.reactnativesweeper.viewmanager.TYRCTPointMapViewManager;
import com.tuya.reactnativesweeper.viewmanager.TYRCTVisionMapViewManager;

import java.util.Arrays;
import java.util.List;

public class TYRCTSweeper implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds new instances, so modules created for one bridge context share no
        // fields with those created for another.
        return Arrays.asList(new NativeModule[]{
                new TYRCTTransferManager(reactContext),
                new TYRCTVisionManager(reactContext)
        });
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.asList(new ViewManager[]{
                new TYRCTLaserMapManager(), new TYRCTVisionMapViewManager(), new TYRCTPointMapViewManager()
        });
    }
}
