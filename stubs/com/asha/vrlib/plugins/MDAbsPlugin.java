package com.asha.vrlib.plugins;

/**
 * Stand-in for the MD360 VR library's scene plugin (com.asha, not served).
 */
public abstract class MDAbsPlugin {
}
