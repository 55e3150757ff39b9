/*
 * Controls playback of one cloud video through CameraVideoPlayModel, which reports back by posting
 * messages to mHandler. Each public play control calls the model's video method and then the
 * matching voice method, so sound starts or stops with the picture. handleMessage turns the
 * model's codes into view calls. Most of them act only when arg1 is 0.
 */
package com.tuya.smart.ipc.messagecenter.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.ipc.messagecenter.model.CameraVideoPlayModel;
import com.tuya.smart.ipc.messagecenter.model.ICameraVideoPlayModel;
import com.tuya.smart.ipc.messagecenter.videoplayer.VideoPlayerController;
import com.tuya.smart.ipc.messagecenter.view.ICameraVideoPlayView;

import java.util.Map;

public class CameraVideoPlayerPresenter extends BasePresenter {

    private Context mContext;
    private ICameraVideoPlayView playView;
    private ICameraVideoPlayModel playModel;

    public CameraVideoPlayerPresenter(Context context, String devId, ICameraVideoPlayView baseView) {
        super(context);
        playView = baseView;
        mContext = context;
        // The device id is passed only to the model; the presenter keeps no copy of it.
        playModel = new CameraVideoPlayModel(context, devId, mHandler);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Codes 10102, 10103 and 10104 change the view only when arg1 is 0, and any other arg1
        // leaves the view unchanged.
        switch (msg.what) {
            case 10099:
                playView.startPlay();
                break;
            case 10100:
                playView.updatePlayProgress((Map) msg.obj);
                break;
            case 10102:
                if (msg.arg1 == 0) {
                    playView.updatePlayStateView(VideoPlayerController.VideoPlayState.PAUSE);
                }
                break;
            case 10103:
                if (msg.arg1 == 0) {
                    playView.updatePlayStateView(VideoPlayerController.VideoPlayState.PLAY);
                }
                break;
            case 10104:
                if (msg.arg1 == 0) {
                    playView.finishPlay();
                }
                break;
            case 10101:
                // Unlike videoResume, this path resumes the picture without calling
                // playVideoVoice.
                playModel.resumeVideo();
                playView.updatePlayStateView(VideoPlayerController.VideoPlayState.PLAY);
                break;
            case 10105:
                if (msg.arg1 == 1) {
                }
                break;
        }
        return super.handleMessage(msg);
    }

    public void generateMonitor(IRegistorIOTCListener monitor) {
        playModel.generateMonitor(monitor);
    }


    public boolean isPlaying() {
        return playModel.isPlaying();
    }

    public boolean isPlayEnd() {
        // True only when the model reports STATE_COMPLETED, so a paused or stopped video does not
        // count as ended.
        return playModel.getPlayState() == CameraVideoPlayModel.CloudPlayState.STATE_COMPLETED;
    }

    public void videoPlay(String url, int time, String key) {
        playModel.playVideo(url, time, key);
        playModel.playVideoVoice();
    }

    public void videoStop() {
        playModel.stopVideo();
        playModel.stopVideoVoice();
    }

    public void videoResume() {
        playModel.resumeVideo();
        playModel.playVideoVoice();
    }

    public void videoPause() {
        playModel.pauseVideo();
        playModel.stopVideoVoice();
    }


    @Override
    public void onDestroy() {
        // The base class is torn down first, then the model releases its own playback state.
        super.onDestroy();
        playModel.onDestroy();
    }

    // Return Sdk provider
    public int getSdkProvider() {
        return 2;
    }

    public void onResume() {
        playModel.onResume();
    }


}
