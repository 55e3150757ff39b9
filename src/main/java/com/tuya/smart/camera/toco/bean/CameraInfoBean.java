package com.tuya.smart.camera.toco.bean;

/**
 * The camera's configuration the cloud answers (tuya.m.ipc.config.get); CameraBusiness reads none
 * of its fields.
 */
public class CameraInfoBean {
}
