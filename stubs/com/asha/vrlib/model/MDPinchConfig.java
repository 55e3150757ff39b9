package com.asha.vrlib.model;

/**
 * Stand-in for the MD360 VR library's pinch-zoom settings (com.asha, not served).
 */
public class MDPinchConfig {

    public MDPinchConfig setMin(float min) {
        return this;
    }

    public MDPinchConfig setMax(float max) {
        return this;
    }

    public MDPinchConfig setDefaultValue(float defaultValue) {
        return this;
    }
}
