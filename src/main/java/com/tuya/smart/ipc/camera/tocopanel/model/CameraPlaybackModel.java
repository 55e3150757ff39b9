/*
 * Playback model for recorded video. It wraps a TOCO camera obtained from the manager and keeps
 * three pieces of state: the selected date, the last requested start time and whether playback is
 * running. Callers choose a day with setCurrentDate, or a successful day-list reply sets it. They
 * then load the month and day lists, each answered straight from the camera's cache when it has
 * data and otherwise requested from the camera. Finally they start, resume or stop playback.
 * Camera replies come back through onEventMainThread and are translated into numbered handler
 * messages. onDestroy only unregisters this model from the event bus.
 */
package com.tuya.smart.ipc.camera.tocopanel.model;

import android.content.Context;
import android.view.Surface;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.toco.ITOCOCamera;
import com.tuya.smart.camera.toco.TOCOCameraManager;
import com.tuya.smart.camera.toco.bean.RecTimePiecesBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.List;
import java.util.Map;

import unnamed.MessageUtils;

public class CameraPlaybackModel extends BaseCameraModel implements ICameraPlaybackModel{

    private static final String TAG = "CameraPlaybackModel";

    /**
     * PLAY_OVER and PLAY_START are the values stored in currentState by STOP and START events with
     * status 1.
     */
    public static final int PLAY_OVER = 0;
    public static final int PLAY_START = 1;

    /**
     * The key used for day-cache lookups and for every playback start. It is null until
     * setCurrentDate or a day-list reply sets it.
     */
    private String currentDate = null;
    private String currentTime = null;
    /**
     * -1 until the first successful START or STOP event.
     */
    private int currentState = -1;


    private ITOCOCamera mTOCOCamera;

    public CameraPlaybackModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, devId, handler);
        mTOCOCamera = TOCOCameraManager.generateTOCOCamera(ctx, mDeviceBean);
    }

    @Override
    public boolean isConnect() {
        return mTOCOCamera.isConnect();
    }

    @Override
    public void connect() {
        mTOCOCamera.connect();
    }

    @Override
    public String getDeviceName() {
        return mDeviceBean.getName();
    }

    @Override
    public String getProductId() {
        return mDeviceBean.getProductId();
    }

    @Override
    public void onDestroy() {
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        L.d(TAG, "CameraNotifyModel " + event.toString());
        super.onEventMainThread(event);
        switch (event.getAction()) {
            case PLAYBACK_DATA:
                playbackEventDeal(event);
                break;
            case IFRAME:
                playbackIframe(event);
                break;
            case MUTE_SET:
                parseMuteSet(event);
                break;
            case CONNECT:
                playbackConnect(event);
                break;
            default:
                break;
        }
    }


    /**
     * Unlike the panel model, this ignores the sub-action. Status 1 gives 2033 with arg1 0, any
     * other status gives arg1 1, and both attach the error message.
     */
    private void playbackConnect(CameraNotifyModel event){
        if (event.getStatus() == 1) {
            mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2033, 0, event.getErrorMsg()));
        } else {
            mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2033, 1,event.getErrorMsg()));
        }
    }

    private void parseMuteSet(CameraNotifyModel event) {
        if (event.getStatus() == 1) {
            mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2024, 0, mTOCOCamera.getMuteValue()));
        } else {
            mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2024, 1));
        }
    }

    private void playbackIframe(CameraNotifyModel event) {
        // Every IFRAME event sends an empty 2054, whatever its status.
        mHandler.sendEmptyMessage(2054);
    }

    @Override
    public void startPlayback(String time) {
        if (mTOCOCamera != null) {
            // Remembered so that resumePlayback can restart at the same point. It is only stored
            // when the camera exists.
            currentTime = time;
            mTOCOCamera.startPlayRec(currentDate, time);
        }
    }


    @Override
    public void resumePlayback(){
        if (mTOCOCamera != null) {
            // Reuses the saved date and time. If startPlayback was never called, the time passed
            // is null.
            mTOCOCamera.startPlayRec(currentDate, currentTime);
        }
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }


    @Override
    public String getCurrentTime() {
        return currentDate;
    }

    @Override
    public List<RecTimePiecesBean> getPlaybackDataDayCache() {
        // Looks up the day cache by currentDate. It returns null when there is no entry or no
        // camera.
        return mTOCOCamera != null ? mTOCOCamera.getPlaybackDataDayCache().get(currentDate) : null;
    }

    @Override
    public void getRecPlaybackMonthDaysCache() {
        // An empty month cache triggers a request to the camera, whose reply arrives later as a
        // REQUEST_MONTH_DATE event and sends 2056 or 2057. A filled cache sends 2056 at once, so
        // the view handles both paths through the same message.
        Map<String, List<String>> map = mTOCOCamera.getPlaybackDataMonthCache();

        if (map.isEmpty()) {
            mTOCOCamera.getRecDateList();
        } else {
            mHandler.sendEmptyMessage(2056);
        }
    }

    @Override
    public Map<String, List<String>> getDataDaysMap() {
        return mTOCOCamera.getPlaybackDataMonthCache();
    }

    @Override
    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }


    @Override
    public void getCurrentDaysTime() {
        // A missing or empty list for currentDate asks the camera for the day's recordings, and
        // the reply sends 2045 with the date attached. A cached list sends an empty 2045
        // immediately.
        List<RecTimePiecesBean> list = mTOCOCamera.getPlaybackDataDayCache().get(currentDate);
        if (list == null || list.size() == 0) {
            mTOCOCamera.getRecDayList(currentDate);
        } else {
            mHandler.sendEmptyMessage(2045);
        }
    }

    @Override
    public void onChangeSurface(Surface surface) {
        if (mTOCOCamera != null)
            mTOCOCamera.setSurface(surface);
    }

    @Override
    public void stopPlayback() {
        // Only stops when the camera reports that playback is running.
        if (mTOCOCamera.isPlayback())
            mTOCOCamera.stopPlayRec();
    }

    @Override
    public int getMuteValue(){
        return mTOCOCamera.getMuteValue();
    }

    @Override
    public void enableMute(int mute){
        mTOCOCamera.mute(mute);
    }

    @Override
    public void setNoneFlag() {
        mTOCOCamera.setNoneFlag();
    }


    private void playbackEventDeal(CameraNotifyModel event) {
        switch (event.getSubAction()) {
            case REQUEST_DAY_DATE:
                switch (event.getStatus()) {
                    case 1:
                        // On success, the day in the reply becomes currentDate, so later cache
                        // lookups and starts use it.
                        currentDate = (String) event.getObj();
                        mHandler.sendMessage(MessageUtils.obtainMessageWithObj(2045, event.getObj()));
                        break;

                    case 2:
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2046, event.getErrorCode()));
                        break;
                    default:
                        break;
                }
                break;

            case START:
                switch (event.getStatus()) {
                    case 1:
                        // currentState changes only for status 1. Status 2 leaves it as it was and
                        // sends 2049 with the error code in arg1.
                        currentState = PLAY_START;
                        L.d(TAG, "currentState: " + currentState);
                        mHandler.sendMessage(MessageUtils.obtainMessageWithObj(2048, event.getObj()));
                        break;

                    case 2:
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2049, event.getErrorCode()));
                        break;
                    default:
                        break;
                }

                break;

            // The month-list reply sends 2056 for status 1 and 2057 for status 2.
            case REQUEST_MONTH_DATE:
                switch (event.getStatus()) {
                    case 1:
                        mHandler.sendEmptyMessage(2056);
                        break;

                    case 2:
                        mHandler.sendEmptyMessage(2057);
                        break;
                    default:
                        break;
                }

                break;

            case STOP:
                switch (event.getStatus()) {

                    case 1:
                        // A successful STOP sets PLAY_OVER and sends 2052 with the payload. Status
                        // 2 sends 2053 with the error code.
                        currentState = PLAY_OVER;
                        L.d(TAG, "currentState: " + currentState);
                        mHandler.sendMessage(MessageUtils.obtainMessageWithObj(2052, event.getObj()));
                        break;

                    case 2:
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2053, event.getErrorCode()));
                        break;
                    default:
                        break;
                }
                break;

            case OVER:
                // OVER sends an empty 2055 whatever its status and leaves currentState unchanged.
                mHandler.sendEmptyMessage(2055);
                break;

            default:
                break;
        }

    }


}
