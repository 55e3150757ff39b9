package com.tuya.smart.camera.blackpanel.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.Surface;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.blackpanel.R;
import com.tuya.smart.camera.blackpanel.view.ICameraPlaybackView;
import com.tuya.smart.camera.toco.bean.RecTimePiecesBean;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.tocopanel.model.CameraPlaybackModel;
import com.tuya.smart.ipc.camera.tocopanel.model.ICameraPlaybackModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Plays a camera's recordings by day: it links to the camera, finds the days with recordings
 * (the latest is shown first, any other is picked from the calendar), lays the day's pieces on the
 * time ruler and plays from where the user puts it.
 */
public class CameraPlaybackPanelPresenter extends BasePresenter {
    private static final int SDK_PROVIDER_TOCO = 2;
    private final Context mContext;
    private final ICameraPlaybackView mView;
    private final ICameraPlaybackModel mModel;
    private final Runnable mDismissPhoto = new Runnable() {
        @Override
        public void run() {
            mView.dissmissPhoto();
        }
    };

    public CameraPlaybackPanelPresenter(Context context, String devId, ICameraPlaybackView view) {
        super(context);
        mContext = context;
        mView = view;
        mModel = TuyaHomeSdk.getDataInstance().getDeviceBean(devId) == null ? null : new CameraPlaybackModel(context, mHandler, devId);
    }

    /**
     * Whether the camera of the screen is one of the user's.
     */
    public boolean checkCameraInit() {
        return mModel != null;
    }

    public int getSdkProvider() {
        return SDK_PROVIDER_TOCO;
    }

    public void generateMonitor(Object surface) {
        mModel.onChangeSurface((Surface) surface);
    }

    public void onResume() {
        doRetry();
    }

    public void doRetry() {
        mView.showVideoLoading(1, R.string.ipc_playback_loading);
        if (mModel.isConnect()) {
            mModel.getRecPlaybackMonthDaysCache();
        } else {
            mModel.connect();
        }
    }

    public void onPause() {
        mModel.stopPlayback();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2033:
                if (msg.arg1 == 0) {
                    mModel.getRecPlaybackMonthDaysCache();
                } else {
                    mView.noDeviceOnline();
                }
                break;
            case 2056:
                List<String> days = recordedDays();
                if (days.isEmpty()) {
                    mView.errorBySdcardCameraPlaybackUI(R.string.ipc_playback_no_records);
                } else {
                    showDay(days.get(0));
                }
                break;
            case 2057:
            case 2046:
            case 2049:
                mView.errorCameraPlaybackUI(R.string.ipc_playback_failed);
                break;
            case 2045:
                showDayPieces();
                break;
            case 2048:
            case 2054:
                mView.showCameraPlaybackUI();
                mView.updatePlayUIStatus(false);
                break;
            case 2052:
            case 2055:
                mView.updatePlayUIStatus(true);
                break;
            case 2024:
                if (msg.arg1 == 0) {
                    mView.muteView((Integer) msg.obj);
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * The days with recordings ("yyyyMMdd"), newest first.
     */
    private List<String> recordedDays() {
        List<String> days = new ArrayList<>();
        for (Map.Entry<String, List<String>> month : mModel.getDataDaysMap().entrySet()) {
            for (String day : month.getValue()) {
                days.add(month.getKey() + day);
            }
        }
        Collections.sort(days, Collections.<String>reverseOrder());
        return days;
    }

    private void showDay(String day) {
        mModel.setCurrentDate(day);
        mView.updateDayText(getCurrentPlaybackDay());
        mView.showVideoLoading(1, R.string.ipc_playback_loading);
        mModel.getCurrentDaysTime();
    }

    private void showDayPieces() {
        List<TimePieceBean> pieces = new ArrayList<>();
        for (RecTimePiecesBean recorded : mModel.getPlaybackDataDayCache()) {
            TimePieceBean piece = new TimePieceBean();
            piece.setStartTime(recorded.getStartTime());
            piece.setEndTime(recorded.getEndTime());
            piece.setPlayTime(recorded.getStartTime());
            pieces.add(piece);
        }
        mView.updateTimerRuler(pieces, pieces.get(0).getStartTime());
        backVideoSeek(pieces.get(0));
    }

    /**
     * "yyyy-MM-dd" of the day shown; empty before one is.
     */
    public String getCurrentPlaybackDay() {
        String day = mModel == null ? null : mModel.getCurrentTime();
        return day == null ? "" : day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6);
    }

    public void calendManagerShow() {
        final List<String> days = recordedDays();
        String[] items = new String[days.size()];
        for (int i = 0; i < items.length; i++) {
            String day = days.get(i);
            items[i] = day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6);
        }
        new AlertDialog.Builder(mContext).setTitle(R.string.ipc_playback_choose_day).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mModel.stopPlayback();
                mView.clearTimeViewPieceData();
                showDay(days.get(which));
            }
        }).show();
    }

    public void backVideoSeek(TimePieceBean piece) {
        mView.setCurrentTimeInMillisecond(piece.getPlayTime() * 1000L);
        mModel.startPlayback(String.valueOf(piece.getPlayTime()));
    }

    public void cameraPlaybackPauseOrResume() {
        if (mModel.getCurrentState() == CameraPlaybackModel.PLAY_START) {
            mModel.stopPlayback();
        } else {
            mModel.resumePlayback();
        }
    }

    public void setMuteValue() {
        mModel.enableMute(mModel.getMuteValue() == 1 ? 0 : 1);
    }

    /**
     * The camera's link plays recordings back but keeps no copy of them: no recording or
     * snapshot of the playback is running.
     */
    public boolean checkRecordingAction() {
        return false;
    }

    public void handleRecordClick() {
        mView.showToast(R.string.ipc_playback_not_saved, 2);
    }

    public void snapshotClick() {
        mView.showToast(R.string.ipc_playback_not_saved, 2);
    }

    /**
     * The camera's link cannot format its memory card.
     */
    public void formatSDcard() {
        mView.showToast(R.string.ipc_sdcard_format_failed, 1);
    }

    public boolean isPortrait() {
        return mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public void videoViewClick() {
        if (!isPortrait()) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
        }
    }

    public void showFullScreen() {
        mView.screenToolBarShow(true);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        mView.screenViewConfigurationChanged(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
    }

    public void dismissPhotoDelay(long delayMillis) {
        mHandler.postDelayed(mDismissPhoto, delayMillis);
    }

    public void dismissPhotoHandle() {
        mHandler.removeCallbacks(mDismissPhoto);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mModel != null) {
            mModel.onDestroy();
        }
    }
}
