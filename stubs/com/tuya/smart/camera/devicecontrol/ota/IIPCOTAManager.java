// Stand-in for the camera SDK's firmware upgrade of one camera.
package com.tuya.smart.camera.devicecontrol.ota;

public interface IIPCOTAManager {
    void onDestroy();
}
