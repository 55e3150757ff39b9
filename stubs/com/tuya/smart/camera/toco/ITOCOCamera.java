// Stand-in for the camera SDK's peer-to-peer link to a camera: the recordings on its memory card
// (days with recordings by month "yyyyMM", pieces by day "yyyyMMdd"), their playback, and the
// sound. Replies come as the camera module's CameraNotifyModel events.
package com.tuya.smart.camera.toco;

import android.view.Surface;

import com.tuya.smart.camera.toco.bean.RecTimePiecesBean;

import java.util.List;
import java.util.Map;

public interface ITOCOCamera {
    boolean isConnect();

    void connect();

    void getRecDateList();

    void getRecDayList(String date);

    Map<String, List<String>> getPlaybackDataMonthCache();

    Map<String, List<RecTimePiecesBean>> getPlaybackDataDayCache();

    void startPlayRec(String date, String time);

    void stopPlayRec();

    boolean isPlayback();

    void setSurface(Surface surface);

    int getMuteValue();

    void mute(int mute);

    void setNoneFlag();

    void onDestroy();
}
