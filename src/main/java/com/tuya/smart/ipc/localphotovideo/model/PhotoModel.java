/*
 * Holds the photo and video lists for the local album screen and the items the user has marked for
 * deletion, and reports changes by posting message codes to the SafeHandler passed in. Loading and
 * file removal are handed to AlbumTools, which calls back into onPhotoFinish, onVideoFinish and
 * onDeleteFinish; those post codes 1, 2 and 3, while selection toggles post 2083. The deletion
 * lists are kept apart from the shown lists, so removeWaitingDeleteAllPhoto and
 * removeWaitingDeleteAllVideo prune the shown lists in memory only, separately from the file
 * removal done by deletePhotos and deleteVideos.
 */
package com.tuya.smart.ipc.localphotovideo.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;
import com.tuya.smart.ipc.localphotovideo.utils.AlbumTools;

import java.util.ArrayList;
import java.util.List;

public class PhotoModel extends BaseModel implements IPhotoModel, AlbumTools.AlbumCallback {

    private List<MediaBean> mPhotosList;
    private List<MediaBean> mVideosList;
    private AlbumTools mtools = new AlbumTools();
    private List<MediaBean> mWaitingDeletePhotoList;
    private List<MediaBean> mWaitingDeleteVideoList;
    /**
     * Stored only; nothing in this class reads it besides isSelect().
     */
    private boolean isSelect;

    public PhotoModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        // Registers this model as the receiver of AlbumTools results before any load or delete is
        // started.
        mtools.setCallback(this);
        mPhotosList = new ArrayList<>();
        mVideosList = new ArrayList<>();
        mWaitingDeletePhotoList = new ArrayList<>();
        mWaitingDeleteVideoList = new ArrayList<>();
    }

    @Override
    public boolean isSelect() {
        return isSelect;
    }

    @Override
    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public void deletePhotos() {
        mtools.removeFiles(mWaitingDeletePhotoList);
    }

    @Override
    public void deleteVideos() {
        mtools.removeFiles(mWaitingDeleteVideoList);
    }

    @Override
    public void setPhotoSelected(MediaBean mediaBean) {
        // Toggles membership by equals: a first call on an item marks it and raises the pending
        // count by one, and a second call on the same item unmarks it and lowers the count again.
        if (!mWaitingDeletePhotoList.contains(mediaBean)) {
            mediaBean.setSelect(true);
            mWaitingDeletePhotoList.add(mediaBean);
        } else {
            mediaBean.setSelect(false);
            mWaitingDeletePhotoList.remove(mediaBean);
        }
        mHandler.sendEmptyMessage(2083);
    }

    @Override
    public void setVideoSelected(MediaBean mediaBean) {
        if (!mWaitingDeleteVideoList.contains(mediaBean)) {
            mediaBean.setSelect(true);
            mWaitingDeleteVideoList.add(mediaBean);
        } else {
            mediaBean.setSelect(false);
            mWaitingDeleteVideoList.remove(mediaBean);
        }
        mHandler.sendEmptyMessage(2083);
    }

    @Override
    public int getWaitingDeletePhotoCount() {
        return mWaitingDeletePhotoList.size();
    }


    @Override
    public int getWaitingDeleteVideoCount() {
        return mWaitingDeleteVideoList.size();
    }

    @Override
    public void onPhotoFinish(List<MediaBean> list) {
        mPhotosList.clear();
        // Clearing and refilling keeps the same list instance, so a reference taken earlier from
        // getPhotos sees the new contents.
        mPhotosList.addAll(list);
        mHandler.sendEmptyMessage(1);
    }


    @Override
    public void onVideoFinish(List<MediaBean> list) {
        mVideosList.clear();
        mVideosList.addAll(list);
        mHandler.sendEmptyMessage(2);
    }

    @Override
    public void onDeleteFinish() {
        mHandler.sendEmptyMessage(3);
    }

    @Override
    public void removeWaitingDeleteAllPhoto() {
        // removeAll matches by equals, and only the in-memory list changes here.
        mPhotosList.removeAll(mWaitingDeletePhotoList);
        mWaitingDeletePhotoList.clear();
    }

    @Override
    public void removeWaitingDeleteAllVideo() {
        mVideosList.removeAll(mWaitingDeleteVideoList);
        mWaitingDeleteVideoList.clear();
    }

    @Override
    public void onDestroy() {
        mVideosList.clear();
        // The lists are set to null here, which is why the clearSelect methods check for null.
        mVideosList = null;
        mPhotosList.clear();
        mPhotosList = null;
    }

    @Override
    public List<MediaBean> getPhotos() {
        return mPhotosList;
    }

    @Override
    public void findAllPhotos(String devId) {
        mtools.findAllPhotos(devId);
    }

    @Override
    public void findAllVideos(String devId) {
        mtools.findAllVideo(devId);
    }

    @Override
    public List<MediaBean> getVideos() {
        return mVideosList;
    }

    @Override
    public void clearSelectPhones() {
        if (mWaitingDeletePhotoList != null && mPhotosList != null) {
            mWaitingDeletePhotoList.clear();
            for (int i = 0; i < mPhotosList.size(); i++) {
                mPhotosList.get(i).setSelect(false);
            }
        }
    }

    @Override
    public void clearSelectVideos() {
        if (mWaitingDeleteVideoList != null && mVideosList != null) {
            mWaitingDeleteVideoList.clear();
            for (int i = 0; i < mVideosList.size(); i++) {
                mVideosList.get(i).setSelect(false);
            }
        }
    }
}
