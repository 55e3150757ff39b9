package com.asha.vrlib.model;

/**
 * Stand-in for the MD360 VR library's position of a plugin in the scene (com.asha, not served).
 */
public class MDPosition {

    public static MDPosition newInstance() {
        return new MDPosition();
    }

    public MDPosition setY(float y) {
        return this;
    }

    public MDPosition setZ(float z) {
        return this;
    }

    public MDPosition setYaw(float yaw) {
        return this;
    }

    public MDPosition setAngleX(float angleX) {
        return this;
    }

    public MDPosition setAngleY(float angleY) {
        return this;
    }
}
