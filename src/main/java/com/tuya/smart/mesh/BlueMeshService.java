package com.tuya.smart.mesh;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;

/**
 * The Bluetooth mesh module: its views of a screen, and its search for mesh devices.
 */
public abstract class BlueMeshService extends MicroService {
    public abstract IBlueMeshViewManager getBlueMeshViewManager(Activity activity);

    public abstract void stopMeshSearch();
}
