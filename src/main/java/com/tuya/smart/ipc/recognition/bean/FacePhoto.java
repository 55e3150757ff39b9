package com.tuya.smart.ipc.recognition.bean;

/**
 * A face a camera saw that the user has not sorted yet.
 */
public class FacePhoto {
}
