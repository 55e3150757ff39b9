/*
 * Exposes vision-map controls to React Native JavaScript as a native module. Each method forwards
 * to the shared SweeperMapStateManager singleton, so state set here is the same state the map
 * views read. JavaScript can set the map state, add a rectangle by type, ask for a redraw of state
 * views, or read the current typed points back through a callback.
 */
package com.tuya.reactnativesweeper.manager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tuya.reactnativesweeper.bean.MapPointsData;
import com.tuya.reactnativesweeper.util.RNComponentUtil;
import com.tuya.smart.android.common.utils.L;

public class TYRCTVisionManager extends ReactContextBaseJavaModule {

    private static final String TAG = TYRCTVisionManager.class.getSimpleName();

    public TYRCTVisionManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this exact name, so changing it breaks every
        // script-side caller.
        return "TYRCTVisionManager";
    }


    @ReactMethod
    public void setVisionMapState(int status, Callback callback) {
        L.i(TAG, "setVisionMapState is called status=" + status + " callback=" + callback);
        SweeperMapStateManager.getInstance().setState(status);
        // Echoes the same status back after the singleton has stored it.
        callback.invoke(status);
    }

    @ReactMethod
    public void addVisionMapRectWithType(int rectType) {
        L.i(TAG, "addVisionMapRectWithType is called state=" + rectType);
        SweeperMapStateManager.getInstance().addLaserMapRectWithType(rectType);
    }

    @ReactMethod
    public void refreshStateView() {
        SweeperMapStateManager.getInstance().drawAllStateView(true);
    }

    @ReactMethod
    public void getVisionMapPoints(Callback success) {
        MapPointsData typePointData = SweeperMapStateManager.getInstance().getTypePointsInfo();
        if (typePointData != null) {
            L.i(TAG, "getVisionMapPoints  " + typePointData);
        }
        success.invoke(RNComponentUtil.parseToWritableMap(typePointData));
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
    }
}
