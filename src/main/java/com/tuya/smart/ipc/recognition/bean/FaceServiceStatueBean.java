package com.tuya.smart.ipc.recognition.bean;

/**
 * Whether the home has the face recognition service.
 */
public class FaceServiceStatueBean {
}
