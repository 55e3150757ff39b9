// Stand-in for the mesh SDK's SIG meshes of the user's homes: the stand-in's homes have none.
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.bean.SigMeshBean;

public class TuyaSigMeshManager {
    public SigMeshBean getSigMeshBean(String meshId) {
        return null;
    }
}
