// Stand-in for the cloud SDK's kinds of what a timer runs on: a device, a group, or a Bluetooth
// mesh device or group.
package com.tuya.smart.home.sdk.constant;

public enum TimerTypeEnum {
    DEVICE, DEVICE_GROUP, MESH, MESH_GROUP
}
