/*
 * Looks up the mesh micro-service through MicroServiceManager by its interface name on every call
 * and forwards the request to it. When no such service is registered, getBlueMeshViewManager
 * returns null and stopMeshSearch does nothing, so callers must handle a null manager.
 */
package com.tuya.smart.deviceconfig.base.action;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshViewManager;

public class MeshServiceManager {

    public static IBlueMeshViewManager getBlueMeshViewManager(Activity mActivity) {
        BlueMeshService meshService = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (meshService != null) {
            return meshService.getBlueMeshViewManager(mActivity);
        }

        return null;
    }

    public static void stopMeshSearch() {
        BlueMeshService meshService = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (meshService != null) {
            meshService.stopMeshSearch();
        }
    }
}
