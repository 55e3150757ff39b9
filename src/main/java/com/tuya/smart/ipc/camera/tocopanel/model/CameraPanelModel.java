/*
 * Live-view panel model around one TOCO camera that the manager creates in the constructor. It
 * forwards connect, preview, talk, record, playback, mute and scaling requests to that camera.
 * Battery and Wi-Fi requests go to the inherited MQTT camera instead. Camera notifications reach
 * onEventMainThread, which first lets the base class handle them and then turns connect, preview,
 * record, Wi-Fi and mute events into numbered handler messages for the view. A stopwatch tracks
 * recording time: addRecordTimeCount ticks it, getCurrentRecordTime formats it and stopRecordTime
 * resets it. onDestroy releases the camera and nulls the field, so only the methods that check for
 * null stay usable after it.
 */
package com.tuya.smart.ipc.camera.tocopanel.model;

import android.content.Context;
import android.view.Surface;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.toco.ITOCOCamera;
import com.tuya.smart.camera.toco.TOCOCameraManager;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import unnamed.MessageUtils;
import unnamed.Stopwatch;

public class CameraPanelModel extends BaseCameraModel implements ICameraPanelModel {

    private static final String TAG = "CameraPanelModel";

    private ITOCOCamera mTOCOCamera;
    /**
     * Recording-time counter, shared by the tick, format and reset methods below.
     */
    protected Stopwatch mTimerFormatCounter;
    /**
     * Talking state as of the last onSaveStatus call. onDestroy clears it to false.
     */
    private boolean talkStatus;
    /**
     * -1 until a preview START event arrives, which sets it to 0. Nothing else in this class
     * changes it.
     */
    private int mode = -1;

    public CameraPanelModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, devId, handler);
        // mDeviceBean is filled in by the base constructor, so the camera can only be generated
        // after super().
        mTOCOCamera = TOCOCameraManager.generateTOCOCamera(ctx, mDeviceBean);
        mTimerFormatCounter = new Stopwatch();
    }

    @Override
    public boolean isConnect(){
        // Returns false once onDestroy has set the camera to null.
        return mTOCOCamera != null ? mTOCOCamera.isConnect() : false;
    }


    @Override
    public void setConnectState(boolean isconnected){
        // This method and several others (mute, recording, scaling, cache clearing, status saving)
        // do not check for null. Call them only before onDestroy.
        mTOCOCamera.setConnectState(isconnected);
    }

    @Override
    public int playMode() {
        return mode;
    }


    @Override
    public String getProductId() {
        return mDeviceBean.getProductId();
    }

    @Override
    public String getDeviceName() {
        return mDeviceBean.getName();
    }


    @Override
    public void onSaveStatus() {
        // Call this on pause, so that getTalkStatusOnResume can later report whether talking
        // should be restarted.
        talkStatus = mTOCOCamera.isTalking();

    }

    @Override
    public boolean getTalkStatusOnResume() {
        return talkStatus;
    }



    @Override
    public void onClearData() {
        mTOCOCamera.clearSdcardCacheData();
    }

    @Override
    public void enableMute(int mute){
        mTOCOCamera.mute(mute);
    }


    @Override
    public int getMuteValue(){
        return mTOCOCamera.getMuteValue();
    }



    @Override
    public void connect() {
        if (mTOCOCamera != null)
            mTOCOCamera.connect();
    }


    @Override
    public void disconnect() {
        if (mTOCOCamera != null)
            mTOCOCamera.disconnect();
    }

    @Override
    public void disconnectOnlyP2P() {
        if (mTOCOCamera != null) {
            mTOCOCamera.disconnectOnlyP2P();
        }
    }

    @Override
    public void startPreview() {
        if (mTOCOCamera != null)
            mTOCOCamera.startPlay();
    }

    @Override
    public void stopPreview() {
        if (mTOCOCamera != null)
            mTOCOCamera.stopPlay();
    }

    @Override
    public void onChangeSurface(Surface surface) {
        if (mTOCOCamera != null)
            mTOCOCamera.setSurface(surface);
    }

    @Override
    public void stopTalk() {
        if (mTOCOCamera != null)
            mTOCOCamera.stopTalk();
    }

    @Override
    public boolean isTalking() {
        boolean isTalking = false;
        if (mTOCOCamera != null) {
            isTalking = mTOCOCamera.isTalking();
        }
        return isTalking;
    }

    @Override
    public boolean isLive(){
        return mTOCOCamera.isLive();
    }

    @Override
    public boolean isRecording() {
        return mTOCOCamera.isRecording();
    }

    @Override
    public void stopRecord() {
        mTOCOCamera.stopRecord();
    }

    @Override
    public void  stopPlayback() {
        if (mTOCOCamera != null)
            mTOCOCamera.stopPlayRec();
    }

    @Override
    public void startPlayback(String currentDate) {
        if (mTOCOCamera != null)
            mTOCOCamera.startPlayRec(currentDate, "0");
    }

    @Override
    public boolean checkPlaybackDay(String currentDate) {
        // Returns false when the camera is gone. Otherwise it reports whether the day's recording
        // list is already cached, which helps decide whether getRecPlaybackDayTimes is needed.
        return mTOCOCamera != null ? mTOCOCamera.checkRecDateCache(currentDate) : false;
    }

    @Override
    public void getRecPlaybackDayTimes(String currentDate) {
        if (mTOCOCamera != null)
            mTOCOCamera.getRecDayList(currentDate);
    }


    @Override
    public boolean isSupportElectric() {
        return mMQTTCamera != null ? mMQTTCamera.isSupportElectric() : false;
    }

    @Override
    public int getElectricModelValue() {
        // A missing MQTT camera, or a value whose text is not an integer (String.valueOf(null)
        // gives "null"), ends in the catch and yields 0. A value that prints as "2" yields 2.
        int i = 0;
        try {
            i = Integer.parseInt(String.valueOf(mMQTTCamera.getElectricModeValue()));
        } catch (Exception e) {

        }
        return i;
    }

    @Override
    public void requestWifiSignal() {
        if (mMQTTCamera != null) {
            mMQTTCamera.requestWifiSignal();
        }
    }


    @Override
    public int getElectricValue() {
        // Returns 0 when the MQTT camera is absent. Otherwise the reading is cast to int.
        return  mMQTTCamera != null ? (int) mMQTTCamera.getElectricValue() :  0;
    }


    @Override
    public void stopRecordTime(){
        // Resets the counter so that the next recording is timed from zero.
        mTimerFormatCounter.reset();
    }



    @Override
    public void setVideoScale(int width, int height){
        mTOCOCamera.setTocoScale(width, height);
    }

    @Override
    public void addRecordTimeCount() {
        // Expected to be called once per elapsed interval while recording. The stopwatch only
        // advances on these ticks.
        mTimerFormatCounter.tick();
    }

    @Override
    public String getCurrentRecordTime() {
        return mTimerFormatCounter.format();
    }



    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        // The base class sees every event before it is routed here.
        super.onEventMainThread(event);
        L.d(TAG, "CameraNotifyModel " + event.toString());

        switch (event.getAction()) {
            case CONNECT:
                connectEventDeal(event);
                break;
            case PREVIEW:
                previewEventDeal(event);
                break;
            case RECORD:
                recordEventDeal(event);
                break;
            case WIFI_SIGNAL:
                parseWifiSignal(event);
                break;
            case MUTE_SET:
                parseMuteSet(event);
                break;
            default:
                break;

        }

    }


    /**
     * Status 1 sends message 2024 with arg1 0 and the camera's current mute value attached. Any
     * other status sends 2024 with arg1 1 and nothing attached.
     */
    private void parseMuteSet(CameraNotifyModel event) {
        if (event.getStatus() == 1) {
            mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2024, 0, mTOCOCamera.getMuteValue()));
        } else {
            mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2024, 1));
        }
    }

    /**
     * A null payload sends nothing. Otherwise the payload's text, for example "80", goes to the
     * inherited resultSuccess with code 2000.
     */
    private void parseWifiSignal(CameraNotifyModel event) {
        if (event.getObj() != null) {
            String percent = String.valueOf(event.getObj());
            resultSuccess(2000, percent);
        }
    }

    /**
     * START with status 1 sends 2019, and START with status 2 sends 2018. STOP with status 1 sends
     * 2020 carrying the event's payload. STOP with any other status, and any other sub-action,
     * sends nothing.
     */
    private void recordEventDeal(CameraNotifyModel event) {
        switch (event.getSubAction()) {
            case START:
                switch (event.getStatus()) {
                    case 1:
                        mHandler.sendEmptyMessage(2019);
                        break;

                    case 2:
                        mHandler.sendEmptyMessage(2018);
                        break;
                    default:
                        break;
                }
                break;

            case STOP:
                switch (event.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageUtils.obtainMessageWithObj(2020, event.getObj()));
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sub-action START maps to message 2033 and OVER maps to 999. arg1 is 0 for status 1 and 1 for
     * status 2, and only START with status 2 attaches the error message. Any other status or
     * sub-action is dropped.
     */
    private void connectEventDeal(CameraNotifyModel event) {
        switch (event.getStatus()) {
            case 1:
                if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2033, 0));
                } else if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.OVER) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(999, 0));
                }
                break;

            case 2:
                if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2033, 1, event.getErrorMsg()));
                } else if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.OVER) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(999, 1));
                }
                break;

            default:
                break;
        }
    }

    private void previewEventDeal(CameraNotifyModel event) {
        if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            // Set before the status is examined, so mode becomes 0 for every START event. STOP
            // leaves mode unchanged.
            mode = 0;
            switch (event.getStatus()) {
                case 1:
                    // Preview START results go out as 1001 and STOP results as 998. arg1 is 0 for
                    // status 1 and 1 for status 2, with the error message attached for status 2.
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(1001, 0));
                    break;

                case 2:
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(1001, 1, event.getErrorMsg()));
                    break;
                default:
                    break;
            }

        } else if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.STOP) {
            switch (event.getStatus()) {
                case 1:
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(998, 0));
                    break;

                case 2:
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(998, 1, event.getErrorMsg()));
                    break;
                default:
                    break;
            }
        }
    }



    @Override
    public void setExitFlag() {
        if (mTOCOCamera != null)
            mTOCOCamera.setExitFlag();
    }



    @Override
    public void onDestroy() {
        // The base cleanup runs first. The manager then destroys its camera, and the field is
        // nulled so that the guarded methods become no-ops instead of using the released camera.
        super.onDestroy();
        TOCOCameraManager.getInstance().onDestroyTOCOCamera();
        mTOCOCamera = null;
        talkStatus = false;
    }


}
