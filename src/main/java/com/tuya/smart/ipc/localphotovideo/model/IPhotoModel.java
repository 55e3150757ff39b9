package com.tuya.smart.ipc.localphotovideo.model;

import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;

import java.util.List;

/**
 * The photos and videos of a camera saved by the app, and those marked for deletion.
 */
public interface IPhotoModel {
    boolean isSelect();

    void setSelect(boolean select);

    void findAllPhotos(String devId);

    void findAllVideos(String devId);

    List<MediaBean> getPhotos();

    List<MediaBean> getVideos();

    void setPhotoSelected(MediaBean mediaBean);

    void setVideoSelected(MediaBean mediaBean);

    int getWaitingDeletePhotoCount();

    int getWaitingDeleteVideoCount();

    void deletePhotos();

    void deleteVideos();

    void removeWaitingDeleteAllPhoto();

    void removeWaitingDeleteAllVideo();

    void clearSelectPhones();

    void clearSelectVideos();
}
