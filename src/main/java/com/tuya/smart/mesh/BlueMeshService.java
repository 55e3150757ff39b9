package com.tuya.smart.mesh;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.api.IDevListener;

/**
 * The Bluetooth mesh module: its views of a screen, and its search for mesh devices.
 */
public abstract class BlueMeshService extends MicroService {
    public abstract IBlueMeshViewManager getBlueMeshViewManager(Activity activity);

    public abstract void stopMeshSearch();

    /**
     * What a Bluetooth scan record (its data, device name, address and signal strength in the
     * bundle) is to the mesh module: null when it is none of its devices.
     */
    public abstract String scanFiler(Bundle bundle);

    /**
     * The listener hears of the mesh device's data points and state.
     */
    public abstract void registerMeshDevListener(String devId, IDevListener listener);

    public abstract void unregisterMeshDevListener(String devId, IDevListener listener);
}
