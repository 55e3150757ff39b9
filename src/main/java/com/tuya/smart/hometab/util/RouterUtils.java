/*
 * Maps a route host name to the key of the home tab it opens, or to an empty string when the host
 * has no tab.
 */
package com.tuya.smart.hometab.util;

public class RouterUtils {
    public static String getTabByTarget(String target) {
        String tab = "";
        // A null target throws, because switching on a String calls its hashCode.
        switch (target) {
            case "devList":
            case "panel":
                tab = "ty_device";
                break;
            case "smartScene":
                tab = "ty_scene";
                break;
            case "profiles":
                tab = "ty_personal";
                break;
            case "oem_mall_index":
                tab = "mall";
                break;
            default:
                break;
        }
        return tab;
    }
}
