/*
 * Declares what a playback screen needs from a camera: connection, device name and product id,
 * cached recording days by month and time pieces for the chosen day, and starting, resuming and
 * stopping playback at a time. It also covers the render surface, mute and teardown.
 */
package com.tuya.smart.ipc.camera.tocopanel.model;

import android.view.Surface;

import com.tuya.smart.camera.toco.bean.RecTimePiecesBean;

import java.util.List;
import java.util.Map;

/**
 * A camera's recordings on its memory card (days by month, pieces by day) and their playback.
 */
public interface ICameraPlaybackModel {
    boolean isConnect();

    void connect();

    String getDeviceName();

    String getProductId();

    void startPlayback(String time);

    void resumePlayback();

    int getCurrentState();

    String getCurrentTime();

    List<RecTimePiecesBean> getPlaybackDataDayCache();

    void getRecPlaybackMonthDaysCache();

    Map<String, List<String>> getDataDaysMap();

    void setCurrentDate(String currentDate);

    void getCurrentDaysTime();

    void onChangeSurface(Surface surface);

    void stopPlayback();

    int getMuteValue();

    void enableMute(int mute);

    void setNoneFlag();

    void onDestroy();
}
