package com.tuya.smart.ipc.recognition.bean;

/**
 * A record of the list of all recognitions in a time range (the cloud's AI face API).
 */
public class FaceRecordAllBean extends FaceRecordBean {
}
