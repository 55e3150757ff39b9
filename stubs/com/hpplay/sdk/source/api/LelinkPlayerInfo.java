// Stand-in for the Lelink cast SDK's (com.hpplay) LelinkPlayerInfo: what to cast (address and
// kind) and to which receiver.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {

    private LelinkServiceInfo serviceInfo;
    private int type;
    private String url;

    public void setLelinkServiceInfo(LelinkServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
