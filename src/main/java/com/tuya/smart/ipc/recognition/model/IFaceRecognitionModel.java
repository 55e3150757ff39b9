package com.tuya.smart.ipc.recognition.model;

/**
 * The faces of one kind the home's cameras saw.
 */
public interface IFaceRecognitionModel {
    void getFaceList();

    boolean isHaveList();

    void onDestroy();
}
