package com.tuya.smart.ipc.recognition.model;

import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean;
import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;

import java.util.List;

/**
 * The recognitions of the home's cameras, loaded a page at a time, and deleting them.
 */
public interface IFaceRecognitionRecordModel {

    void getRecognitionRecords(long startTime, long endTime);

    List<FaceRecordAllBean> getFaceRecordList();

    void deleteRecords(List<FaceRecordBean> deleteRecordList);
}
