/*
 * Forwards mesh scan work to whichever BlueMeshService MicroServiceManager finds by interface
 * name. When no service is registered, each method does nothing or returns null.
 */
package com.tuya.smart.bleconfig.action;

import android.os.Bundle;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.mesh.BlueMeshService;

public class MeshServiceManager {
    private static final String KEY_SCAN_DATA = "key_scan_data";
    private static final String KEY_SCAN_DEV_NAME = "key_scan_dev_name";
    private static final String KEY_SCAN_ADDRESS = "key_scan_address";
    private static final String KEY_SCAN_RSSI = "key_scan_rssi";

    public static void stopMeshSearch() {
        BlueMeshService meshService = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (meshService != null) {
            meshService.stopMeshSearch();
        }
    }

    /**
     * 扫描到的数据
     *
     * @param scan
     * @param devName
     * @param address
     * @param rssi
     * @return
     */
    public static String scanDataFilter(byte[] scan, String devName, String address, int rssi) {
        // The scan fields are stored under fixed string keys, so whatever reads the bundle has to
        // use the same four keys.
        Bundle bundle = new Bundle();
        bundle.putByteArray(KEY_SCAN_DATA, scan);
        bundle.putString(KEY_SCAN_DEV_NAME, devName);
        bundle.putString(KEY_SCAN_ADDRESS, address);
        bundle.putInt(KEY_SCAN_RSSI, rssi);

        BlueMeshService meshService = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (meshService != null) {
            // The service's string result is passed through unchanged. Null is returned when the
            // service is absent.
            return meshService.scanFiler(bundle);
        }
        return null;
    }
}
