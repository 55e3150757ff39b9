// Stand-in for the mesh SDK's device found by a mesh search: its mac address.
package com.tuya.smart.android.blemesh.bean;

public class SearchDeviceBean {
    public String macAdress;

    public String getMacAdress() {
        return macAdress;
    }
}
