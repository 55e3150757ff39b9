package com.tuya.smart.ipc.recognition.fragment;

import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;

import java.util.List;

/**
 * Told the faces each page of the face recognition screen shows.
 */
public interface IFaceRecognitionListener {
    void getFaceDetectItems(List<FaceDetectItem> items, int faceType);
}
