// Stand-in for the smart-home cloud SDK's bean of the cloud region that serves a user.
package com.tuya.smart.android.user.bean;

public class Domain {
    private String regionCode;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
