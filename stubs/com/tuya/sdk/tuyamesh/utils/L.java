// Stand-in for the mesh SDK's log; hands on to the smart-home SDK stand-in's log.
package com.tuya.sdk.tuyamesh.utils;

public class L {
    public static void d(String tag, String msg) {
        com.tuya.smart.android.common.utils.L.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        com.tuya.smart.android.common.utils.L.e(tag, msg);
    }
}
