package com.tuya.smart.ipc.camera.doorbellpanel.model;

/**
 * The door bell's model: it tells its handler of the picture the door bell took when it rang
 * (1001, or 1002 when there is none).
 */
public interface IDoorBellModel {
}
