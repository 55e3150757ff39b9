package com.tuya.smart.camera.utils;

import com.tuya.smart.api.MicroContext;

import java.io.File;

/**
 * Where the app keeps what it saves from a camera: the snapshots and the recordings of each
 * camera, in folders of the app's own storage.
 */
public class IPCCameraUtils {

    public static String recordSnapshotPath(String devId) {
        return folder(devId, "snapshots");
    }

    public static String recordPath(String devId) {
        return folder(devId, "recordings");
    }

    private static String folder(String devId, String name) {
        File folder = new File(MicroContext.getApplication().getExternalFilesDir(null), "camera" + File.separator + devId + File.separator + name);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
