package com.asha.vrlib.plugins;

/**
 * Stand-in for the MD360 VR library's hotspot plugin (com.asha, not served): where a touch hit it.
 */
public class MDHotspot extends MDAbsPlugin {
    public float getHitX() {
        return 0;
    }

    public float getHitY() {
        return 0;
    }
}
