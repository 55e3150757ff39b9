/*
 * Drives a video list screen from a PhotoModel bound to one device. Construction hands the model
 * this presenter's mHandler and immediately asks it for all videos. handleMessage turns codes 2, 3
 * and 2083 into view updates built from the model's video list or its pending-delete count.
 * Outside select mode a tap opens the video file; inside it, the tap toggles that video's
 * selection. deleteVideo asks the model to delete the selected ones.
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

public class LocalVideoPresenter extends BasePresenter {

    private IPhotoFragmentView mView;
    private String mDevId;
    private Context mContext;

    private IPhotoModel mModel;

    public LocalVideoPresenter(Context context, IPhotoFragmentView iphotoFragmentView, String devId) {
        super(context);
        mView = iphotoFragmentView;
        mContext = context;
        mDevId = devId;

        mModel = new PhotoModel(context, mHandler);
        mModel.findAllVideos(mDevId);
    }

    public void onMediaClick(MediaBean mediaBean) {
        boolean isSelect = mModel.isSelect();
        if (isSelect) {
            mModel.setVideoSelected(mediaBean);
        } else {
            String url = mediaBean.getPath();
            onVideoClick(url);
        }
    }

    public void onVideoClick(String url) {
        UrlRouterUtils.gotoVideoPanel(mContext,url, MediaType.VIDEO,"file");
    }

    public void onSelect(boolean isSelect) {
        mModel.setSelect(isSelect);
        // Switching select mode off clears every chosen video, reloads the full list into the view
        // and shows a count of 0.
        if (!isSelect){
            mModel.clearSelectVideos();
            mView.updateData(mModel.getVideos());
            mView.updateDeleteFileCount(0);
        }
    }

    public void deleteVideo() {
        mModel.deleteVideos();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                handleFindAllVideos(msg);
                break;
            case 3:
                handleDeleteFiles(msg);
                break;
            case 2083:
                handleertRefreshInfo(msg);
                break;
            default:
                break;
        }
        // After the local handling the message is still passed to the base class, and its result
        // is what this method returns.
        return super.handleMessage(msg);
    }

    private void handleDeleteFiles(Message msg) {
        mModel.removeWaitingDeleteAllVideo();
        List<MediaBean> mediaBeans = mModel.getVideos();
        mView.updateData(mediaBeans);
        // The counter is reset to 0 after the list is read back, whatever the model's pending
        // count is.
        mView.updateDeleteFileCount(0);
    }

    private void handleertRefreshInfo(Message msg) {
        int waitingDeleteVideoCount = mModel.getWaitingDeleteVideoCount();
        mView.updateDeleteFileCount(waitingDeleteVideoCount);
    }

    private void handleFindAllVideos(Message msg) {

        List<MediaBean> mediaBeans = mModel.getVideos();

        // An empty result does not call updateData, so whatever the view showed stays on screen.
        if (mediaBeans.size() > 0) {
            mView.updateData(mediaBeans);
        }
    }
}
