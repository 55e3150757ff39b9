package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Where a camera that can turn (pan, tilt) is asked to turn.
 */
public enum PTZDirection {
    UP, DOWN, LEFT, RIGHT
}
