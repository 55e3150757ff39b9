package com.asha.vrlib.model;

/**
 * Stand-in for the MD360 VR library's lens-distortion settings (com.asha, not served).
 */
public class BarrelDistortionConfig {

    public BarrelDistortionConfig setDefaultEnabled(boolean defaultEnabled) {
        return this;
    }

    public BarrelDistortionConfig setScale(float scale) {
        return this;
    }
}
