// Stand-in for the smart-home cloud SDK's ids of a scene kept in a Zigbee gateway: the gateway,
// the scene and the group ids there.
package com.tuya.smart.home.sdk.bean.scene;

public class SceneIdBean {
    private String gwId;
    private int sid;
    private int gid;

    public String getGwId() {
        return gwId;
    }

    public int getSid() {
        return sid;
    }

    public int getGid() {
        return gid;
    }
}
