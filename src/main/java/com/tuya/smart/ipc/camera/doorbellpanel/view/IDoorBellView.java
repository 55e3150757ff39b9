package com.tuya.smart.ipc.camera.doorbellpanel.view;

/**
 * The door bell's page: the picture taken when it rang.
 */
public interface IDoorBellView {

    void loadPicture(String picture);

    void errorPictureStatue(String errorCode, int status);
}
