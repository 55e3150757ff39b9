package com.tuya.smart.ipc.recognition.view;

import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;

import java.util.List;

/**
 * A grid of the faces of one kind (known or strangers).
 */
public interface IFaceRecognitionFragmentView {
    void updateView(List<FaceDetectItem> items);
}
