// Stand-in for the Lelink cast SDK's (com.hpplay) LelinkServiceInfo: a cast receiver found on the
// network, by its name.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {

    private final String name;

    public LelinkServiceInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
