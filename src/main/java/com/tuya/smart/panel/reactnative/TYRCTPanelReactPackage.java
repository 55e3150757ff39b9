/*
 * Extends the public package's module list with panel, optional mesh panel, scene panel and MQTT
 * modules, and adds no view managers. The mesh module comes from the mesh service and is added
 * only when both the service and its module exist.
 */
package com.tuya.smart.panel.reactnative;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.base.action.MeshServiceManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTMqttManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTScenePanelManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TYRCTPanelReactPackage extends TYRCTPublicReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The parent's list is copied into a new ArrayList, so appending does not depend on
        // whether the parent returned a mutable list.
        List<NativeModule> modules = new ArrayList<>(super.createNativeModules(reactContext));
        TYRCTPanelManager tyrctPanelManager = new TYRCTPanelManager(reactContext);
        modules.add(tyrctPanelManager);
        // A null manager means no mesh service is present, and the panel runs without a mesh
        // module.
        IBlueMeshMoreManager iBlueMeshMoreManager = MeshServiceManager.getBlueMeshMoreManager();
        if (iBlueMeshMoreManager != null) {
            Object meshPanelManager = iBlueMeshMoreManager.getMeshPanelManager(reactContext);
            if (meshPanelManager != null) {
                // The mesh panel manager arrives as Object and is cast here. It must implement
                // NativeModule or the cast throws ClassCastException.
                modules.add((NativeModule) meshPanelManager);
            }
        }
        TYRCTScenePanelManager scenePanelManager = new TYRCTScenePanelManager(reactContext);
        modules.add(scenePanelManager);
        modules.add(new TYRCTMqttManager(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // This package adds no views of its own.
        return Collections.emptyList();
    }
}
