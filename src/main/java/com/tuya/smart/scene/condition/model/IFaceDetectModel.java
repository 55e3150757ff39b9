package com.tuya.smart.scene.condition.model;

/**
 * The faces and groups of faces the home's cameras know, for a face-recognition condition.
 */
public interface IFaceDetectModel {
    void getFaceList();

    void onDestroy();
}
