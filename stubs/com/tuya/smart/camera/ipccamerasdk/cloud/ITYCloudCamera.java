// Stand-in for the camera SDK's player of a camera's cloud recordings.
package com.tuya.smart.camera.ipccamerasdk.cloud;

public interface ITYCloudCamera {
}
