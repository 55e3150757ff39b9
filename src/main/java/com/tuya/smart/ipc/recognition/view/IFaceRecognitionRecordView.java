package com.tuya.smart.ipc.recognition.view;

import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;

import java.util.List;

/**
 * The page of the recognition records.
 */
public interface IFaceRecognitionRecordView {

    void loadFaceRecord(List<? extends FaceRecordBean> records);

    void showTip(String tip);
}
