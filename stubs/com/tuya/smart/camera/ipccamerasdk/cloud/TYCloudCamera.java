// Stand-in for the camera SDK's player of a camera's cloud recordings (a video player, not
// rebuilt).
package com.tuya.smart.camera.ipccamerasdk.cloud;

public class TYCloudCamera implements ITYCloudCamera {
}
