package com.tuya.smart.scene.base.bean;

/**
 * A known person or group of faces of the home's cameras, as the cloud answers it.
 */
public class FacePersonGroupBean {
}
