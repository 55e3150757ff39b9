// Stand-in for the mesh SDK's Bluetooth mesh (classic or SIG) of a home: sending data points to a
// node or a group of it. The stand-in has no Bluetooth: every send fails.
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;

public class ITuyaBlueMeshDevice {
    private final String meshId;

    public ITuyaBlueMeshDevice(String meshId) {
        this.meshId = meshId;
    }

    public void publishDps(String nodeId, String category, String dps, IResultCallback callback) {
        callback.onError("MESH_NOT_CONNECTED", String.valueOf(meshId));
    }

    public void multicastDps(String localId, String category, String dps, IResultCallback callback) {
        callback.onError("MESH_NOT_CONNECTED", String.valueOf(meshId));
    }
}
