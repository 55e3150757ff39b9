/*
 * Runs a doorbell call over a direct peer-to-peer link; the constructor starts the ring sound. The
 * connect chain goes through handleMessage: requestCameraInfo, then createDevice on 2053 success,
 * connect on 2099 success, startPlay on 2033 and the play view on 3001. The first successful talk
 * result (2022) accepts the call, sending an MQTT 308 accept event and starting a 10 s heartbeat;
 * hangOff sends stop and cancels it. isAccept decides whether a reconnect restarts talk and
 * whether finishing sends stop.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.ipccamerasdk.utils.MqttServiceUtils;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.Mqtt308ParamsBean;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellDirectCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellDirectCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellDirectCameraView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.component.media.PlayMediaEnum;

import unnamed.PlayMediaHelper;

/**
 * the tactics used to connect to camera by peer-to-peer connection
 */
public class DoorBellDirectCameraPresenter extends BasePresenter {

    private Context mContext;
    private IDoorBellDirectCameraPanelModel mModel;
    private IDoorBellDirectCameraView mView;
    /**
     * Handler for the heartbeat loop alone, so hangOff can cancel it without clearing model
     * callbacks on mHandler.
     */
    private Handler beatHandler = new Handler();
    private String devId;

    /**
     * Becomes true on the first successful talk start and false only in finishDoorBellCall.
     */
    private boolean isAccept;
    public boolean isAccept() {
        return isAccept;
    }

    /**
     * The model gets mHandler, so its results arrive in handleMessage; the ring sound starts
     * before any connection is made.
     */
    public DoorBellDirectCameraPresenter(Context context, String uuid, IDoorBellDirectCameraView view) {
        super(context);
        mContext = context;
        devId = uuid;
        mView = view;
        mModel = new DoorBellDirectCameraPanelModel(context,devId,mHandler);
        initMedia();
    }

    private void initMedia() {
        PlayMediaHelper.play(mContext, true, true, PlayMediaEnum.DOORBELL);
    }

    public void stopMedia() {
        PlayMediaHelper.stop(mContext);
    }

    public int getSdkProvider()
    {
        return mModel.getSdkProvider();
    }

    public void generateMonitor(Object monitor){
        mModel.generateMonitor(monitor);
    }


    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 2099:
                handleCreateDevice(msg);
                break;

            case 2033:// p2p 连接相关的回调
                handleConnect(msg);
                break;

            case 2053:
                handleGetCameraInfo(msg);
                break;

            case 3001:
                handlePlayMonitor(msg);
                break;

            case 2024:
                handleMute(msg);
                break;

            case 2022:
                handleSpeak(true);
                break;

            case 2021:
                handleSpeak(false);
                break;

            default:
                break;

        }
        return super.handleMessage(msg);
    }

    /**
     * 检测摄像头连接重试
     */
    public void doRetry() {
        // An offline device does nothing; a connected one restarts the stream, otherwise the full
        // info, create and connect chain starts again.
        if (mModel.inOnline()) {
            if (mModel.isConnect()) {
                mView.showCameraInfoConnect(mContext.getString(R.string.ipc_status_stream));
                mModel.startPlay();
            } else {
                requestCameraInfo();
            }
        }
    }

    private void requestCameraInfo() {
        L.d("TuyaCameraPlayer", "requestCameraInfo --------------");
        mView.showCameraInfoConnect(mContext.getString(R.string.ipc_errmsg_stream_connect));
        mModel.requestCameraInfo();
    }

    private void handleGetCameraInfo(Message msg) {
        if (msg.arg1 == 0) {
            mModel.createDevice();
        } else {
            mView.showCameraInfoFailed();
        }
    }

    private void handleCreateDevice(Message msg) {
        if (mModel == null) {
            return;
        }
        if (msg.arg1 == 0) {
            mModel.connect();
        } else {
            mView.showCameraInfoFailed();
        }
    }

    /**
     * Only arg1 0 is handled; any other result leaves the current view. If the call was already
     * accepted, talk restarts with playback, for example after a resume.
     */
    private void handleConnect(Message msg) {
        if (msg.arg1 == 0) {
            if (mModel.isConnect()) {
                L.d("TuyaCameraPlayer", "p2p requestCameraInfo success");
                mView.showCameraInfoConnect(mContext.getString(R.string.ipc_status_stream));
                mModel.startPlay();
                if (isAccept) {
                    startTalk();
                }
            } else {
                L.d("TuyaCameraPlayer", "p2p requestCameraInfo failure");
                mView.showCameraInfoFailed();
            }
        }
    }

    private void handlePlayMonitor(Message msg) {
        if (msg.arg1 == 0) {
            mView.showCameraPlayView(isAccept);
        } else {
            mView.showCameraInfoFailed();
        }

    }

    /**
     * Only the first success sends accept and starts the heartbeat, so talk restarts after a
     * reconnect send no second accept; each success calls startMute, and the view learns the
     * outcome either way.
     */
    private void handleSpeak(boolean success) {
        if (success) {
            if (!isAccept) {
                setMqtt308("accept");

                sendHeartBeat();
            }
            mModel.startMute();
            isAccept = true;
        } else {
            ToastUtil.showToast(mContext, R.string.ipc_video_call_intercom_failed);
        }
        mView.showSpeakView(success);
    }

    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            int MuteValue = (int) msg.obj;
        }
        mView.showSpeakerOpera(msg.arg1 == 0);
    }

    /**
     * 开始通话
     */
    public void startTalk() {
        // Without permission it only asks for it with request code 11; talk does not start in this
        // call.
        if (PermissionChecker.hasRecordPermission()) {
            mModel.startTalk();
        } else {
            PermissionChecker.requestPermission(mContext,
                    Manifest.permission.RECORD_AUDIO,
                    11, R.string.pps_open_recording);
        }
    }

    public void startMute() {
        mModel.startMute();
    }

    /**
     * Sends one heartbeat at once, then the runnable re-posts itself every 10 s until hangOff or
     * onDestroy clears beatHandler.
     */
    private void sendHeartBeat() {
        beatHandler.post(new Runnable() {
            @Override
            public void run() {
                setMqtt308("heartbeat");
                beatHandler.postDelayed(this, 10 * 1000);
            }
        });
    }

    /**
     * Stop is sent only if the SDK cache still holds the device; the heartbeat is cancelled in
     * every case.
     */
    public void hangOff() {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (bean != null) {
            setMqtt308("stop");
        }
        beatHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds a JSON payload of type ac_doorbell with the device id and event name and sends it as
     * an MQTT 308 message for this device.
     */
    private void setMqtt308(String status) {
        Mqtt308ParamsBean mqtt308ParamsBean = new Mqtt308ParamsBean();
        mqtt308ParamsBean.setType("ac_doorbell");
        Mqtt308ParamsBean.EventBean eventBean = new Mqtt308ParamsBean.EventBean();
        eventBean.setDevId(devId);
        eventBean.setEvent(status);
        mqtt308ParamsBean.setData(eventBean);
        String param = JSON.toJSONString(mqtt308ParamsBean);
        MqttServiceUtils.sendMQTT308Message(devId, param);
    }

    public void onResume() {
        mModel.onResume();
        doRetry();
    }

    /**
     * Stops talk, sound and playback before pausing the model; the connection stays open, so
     * doRetry on resume can restart the stream directly.
     */
    public void onPause() {
        if (mModel.isTalking()) {
            mModel.stopTalk();
        }
        mModel.stopMute();
        if (mModel.isPlaying()) {
            mModel.stopPlay();
        }
        mModel.onPause();
    }

    /**
     * Sends stop only for an accepted call, then stops the ring, disconnects and destroys the
     * model, and resets isAccept.
     */
    public void finishDoorBellCall() {
        if (isAccept) {
            hangOff();
        }
        stopMedia();
        mModel.disconnect();
        mModel.onDestroy();
        isAccept = false;
    }



    @Override
    public void onDestroy() {
        // Unlike finishDoorBellCall, this neither disconnects nor sends stop; it only stops the
        // ring and clears both handlers.
        stopMedia();
        mHandler.removeCallbacksAndMessages(null);
        if (beatHandler != null) {
            beatHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
