// Stand-in for the camera SDK's firmware upgrade of a camera (the upgrade is the cloud's and the
// camera's, not rebuilt): one manager a camera, kept until it is destroyed.
package com.tuya.smart.camera.devicecontrol.ota;

import java.util.HashMap;
import java.util.Map;

public class IPCOTAManager implements IIPCOTAManager {
    private static final Map<String, IPCOTAManager> MANAGERS = new HashMap<>();

    private final String devId;

    private IPCOTAManager(String devId) {
        this.devId = devId;
    }

    public static synchronized IIPCOTAManager getInstance(String devId) {
        IPCOTAManager manager = MANAGERS.get(devId);
        if (manager == null) {
            manager = new IPCOTAManager(devId);
            MANAGERS.put(devId, manager);
        }
        return manager;
    }

    @Override
    public void onDestroy() {
        synchronized (IPCOTAManager.class) {
            MANAGERS.remove(devId);
        }
    }
}
