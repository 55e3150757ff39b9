/*
 * Stand-in for the native DLNA stack (DlnaNativeSDK, a JNI library) that finds the set-top boxes
 * on the local network and sends them commands. A box is a device that can't be had here: the
 * stand-in network holds the boxes that a test plugs in, and each box keeps what it was told
 * (the address it plays, where it is, the keys pressed).
 */
package com.talletia.androidsdk.cast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DlnaNativeSDK {

    /** One set-top box on the stand-in network. */
    public static class Box {
        public final String udn;
        public final String name;
        public final String mac;
        public String uri = "";
        public String transportState = "NO_MEDIA_PRESENT";
        public long positionSeconds;
        public final List<Integer> keys = new ArrayList<Integer>();
        public final List<Integer> commands = new ArrayList<Integer>();
        public String userName;

        Box(String udn, String name, String mac) {
            this.udn = udn;
            this.name = name;
            this.mac = mac;
        }
    }

    private static final Map<String, Box> sNetwork = new LinkedHashMap<String, Box>();
    private static final List<Box> sFound = new ArrayList<Box>();

    /** Puts a box on the network (test setup); the next refresh finds it. */
    public static synchronized Box plugIn(String udn, String name, String mac) {
        Box box = new Box(udn, name, mac);
        sNetwork.put(udn, box);
        return box;
    }

    /** Takes every box off the network (test setup). */
    public static synchronized void unplugAll() {
        sNetwork.clear();
        sFound.clear();
    }

    /** Searches the network again. */
    public static synchronized void JNI_RefreshDevList() {
        sFound.clear();
        sFound.addAll(sNetwork.values());
    }

    /** The boxes the last search found. */
    public static synchronized List<Box> JNI_GetDevList() {
        return new ArrayList<Box>(sFound);
    }

    private static Box box(String udn) {
        return udn == null ? null : sNetwork.get(udn);
    }

    /** 0 when the box took the address, -1 when it is gone. */
    public static synchronized int JNI_Play(String udn, String uri) {
        Box box = box(udn);
        if (box == null) {
            return -1;
        }
        box.uri = uri;
        box.positionSeconds = 0;
        box.transportState = "PLAYING";
        return 0;
    }

    public static synchronized int JNI_SendKey(String udn, int keyCode) {
        Box box = box(udn);
        if (box == null) {
            return -1;
        }
        box.keys.add(keyCode);
        return 0;
    }

    public static synchronized int JNI_SendCommand(String udn, int command) {
        Box box = box(udn);
        if (box == null) {
            return -1;
        }
        box.commands.add(command);
        return 0;
    }

    public static synchronized int JNI_SetUser(String udn, String userName) {
        Box box = box(udn);
        if (box == null) {
            return -1;
        }
        box.userName = userName;
        return 0;
    }

    /** {track URI, position in seconds}, or null when the box is gone. */
    public static synchronized String[] JNI_GetPositionInfo(String udn) {
        Box box = box(udn);
        return box == null ? null : new String[] {box.uri, String.valueOf(box.positionSeconds)};
    }

    /** The box's transport state, or null when it is gone. */
    public static synchronized String JNI_GetTransportInfo(String udn) {
        Box box = box(udn);
        return box == null ? null : box.transportState;
    }
}
