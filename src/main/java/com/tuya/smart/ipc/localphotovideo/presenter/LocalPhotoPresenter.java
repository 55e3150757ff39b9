/*
 * Connects a photo list screen to a PhotoModel for one device. The constructor gives the model
 * this presenter's mHandler and starts loading every photo at once. handleMessage then reacts to
 * codes 1, 3 and 2083 by pushing the model's photo list, or its pending-delete count, to the view.
 * A tap toggles a photo's selection when the model is in select mode, and otherwise opens the
 * photo as a picture file. deletePhoto asks the model to remove the selected photos.
 */
package com.tuya.smart.ipc.localphotovideo.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.utils.MediaType;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;
import com.tuya.smart.ipc.localphotovideo.model.IPhotoModel;
import com.tuya.smart.ipc.localphotovideo.model.PhotoModel;
import com.tuya.smart.ipc.localphotovideo.view.IPhotoFragmentView;

import java.util.List;

public class LocalPhotoPresenter extends BasePresenter {
    private Context mContext;
    private IPhotoFragmentView mView;
    private String mDevId;

    private IPhotoModel mModel;

    public LocalPhotoPresenter(Context context, IPhotoFragmentView iphotoFragmentView, String devId) {
        super(context);
        mView = iphotoFragmentView;
        mContext = context;
        mDevId = devId;
        // The model has to exist before findAllPhotos is called on the next line, and it is handed
        // this presenter's handler at construction.
        mModel = new PhotoModel(context, mHandler);

        mModel.findAllPhotos(devId);

    }

    public void onMediaClick(MediaBean mediaBean) {
        boolean isSelect = mModel.isSelect();
        if (isSelect) {
            mModel.setPhotoSelected(mediaBean);
        } else {
            String url = mediaBean.getPath();
            onPicClick(url);
        }
    }

    public void onPicClick(String url) {
        UrlRouterUtils.gotoVideoPanel(mContext,url, MediaType.PIC,"file");
    }

    public void onSelect(boolean isSelect) {
        mModel.setSelect(isSelect);
        // Leaving select mode drops every selection, redraws the full list and sets the shown
        // count back to 0; entering it only flips the model's flag.
        if (!isSelect){
            mModel.clearSelectPhones();
            mView.updateData(mModel.getPhotos());
            mView.updateDeleteFileCount(0);
        }
    }

    public void deletePhoto() {
        mModel.deletePhotos();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                handleFindAllPhotos(msg);
                break;
            case 3:
                handleDeleteFiles(msg);
                break;
            case 2083:
                handleWaitingDelete(msg);
                break;
            default:
                break;
        }
        // Each known code is handled here first, then the message still goes on to the base
        // handler, whose return value is passed back.
        return super.handleMessage(msg);
    }

    private void handleDeleteFiles(Message msg) {
        mModel.removeWaitingDeleteAllPhoto();
        List<MediaBean> mediaBeans = mModel.getPhotos();
        mView.updateData(mediaBeans);
        mView.updateDeleteFileCount(0);
    }

    private void handleWaitingDelete(Message msg) {
        int waitingDeletePhotoCount = mModel.getWaitingDeletePhotoCount();
        mView.updateDeleteFileCount(waitingDeletePhotoCount);
    }


    private void handleFindAllPhotos(Message msg) {
        List<MediaBean> mediaBeans = mModel.getPhotos();
        // An empty result leaves the view as it was rather than replacing it with an empty list.
        if (mediaBeans.size() > 0) {
            mView.updateData(mediaBeans);
        }
    }

}
