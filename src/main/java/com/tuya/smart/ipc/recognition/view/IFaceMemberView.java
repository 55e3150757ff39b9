package com.tuya.smart.ipc.recognition.view;

import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;

import java.util.List;

/**
 * The page of one known face: its name and picture, the times it was recognised, renaming and
 * deleting it.
 */
public interface IFaceMemberView {

    void setProfileAndName(String name, String avatar);

    void showRecordList(List<FaceRecordBean> records);

    void showDeleteToast(boolean deleted);

    void showEditDialog();

    void showDeleteDialog();

    void closeActivity();
}
