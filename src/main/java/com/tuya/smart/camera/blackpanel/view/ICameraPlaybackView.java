/*
 * Declares what a playback screen must offer so other code can drive it: loading, error and toast
 * states given by string resource ids, enabling of controls, the time ruler's pieces and current
 * moment, snapshots and photos, the recording timer, the SD card format dialog and orientation
 * changes.
 */
package com.tuya.smart.camera.blackpanel.view;

import com.tuya.smart.camera.uiview.bean.TimePieceBean;

import java.util.List;

/**
 * The playback of a camera's recordings on its memory card: the video and its states, the time
 * ruler of the day shown, and the controls.
 */
public interface ICameraPlaybackView {
    void noDeviceOnline();

    void screenToolBarShow(boolean isShow);

    void dissmissPhoto();

    void showPhoto(String filePath, String timestamp);

    void startSnapshot();

    void startVideoSnapshot();

    boolean isScreenOperatorVisible();

    void clearTimeViewPieceData();

    void updateDayText(String day);

    void showVideoLoading(int type, int resId);

    void errorCameraPlaybackUI(int resId);

    void errorCameraPlaybackUI(int oneResId, int twoResId);

    void errorBySdcardCameraPlaybackUI(int resId);

    void errorByNoSdcardCameraPlaybackUI();

    void allControllerBtnEnableState(boolean isEnable);

    void controlTimeBar(boolean isSleepOpen);

    void showCameraPlaybackUI();

    void showToast(int res, int type);

    void muteView(int oModel);

    /**
     * Piece times are seconds, as TimePieceBean holds them.
     */
    void updateTimerRuler(List<TimePieceBean> bean, long playTime);

    /**
     * The ruler view's method of the same name takes milliseconds and divides by 1000 to reach its
     * seconds.
     */
    void setCurrentTimeInMillisecond(long playTime);

    void updatePlayUIStatus(boolean reset);

    void startRecordRefresh();

    void stopRecordRefresh();

    void otherControllerBtnEableLiveState(boolean isEnable);

    void showFormatSDCardDialog();

    void screenViewConfigurationChanged(boolean isProtrait);
}
