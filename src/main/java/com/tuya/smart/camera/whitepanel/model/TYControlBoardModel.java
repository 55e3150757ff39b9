/*
 * Builds the camera panel's button lists for live preview and playback, and keeps each button's
 * status in step with camera events. The constructor reads device capabilities and stored hardware
 * values to pick the preview buttons, then registers for camera notify events. Each event sets one
 * of the shared flags (connecting, playing back, recording, talking) and forwards a numbered
 * message through the handler. The list getters read those flags and the SD card state to give
 * each button a status. Clicks are routed to the first button whose ID ends the clicked ID.
 * onDestroy must be called to unregister from the event bus.
 */
package com.tuya.smart.camera.whitepanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.base.func.CutFunc;
import com.tuya.smart.camera.base.func.IPanelFunc;
import com.tuya.smart.camera.base.func.MonitorCheckFunc;
import com.tuya.smart.camera.base.func.PhotosFunc;
import com.tuya.smart.camera.base.func.RecordFunc;
import com.tuya.smart.camera.base.func.TalkFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.whitepanel.func.BlubFunc;
import com.tuya.smart.camera.whitepanel.func.PlaybackDateFunc;
import com.tuya.smart.camera.whitepanel.func.PtzFunc;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageUtils;

public class TYControlBoardModel extends BaseModel implements CameraNotifyEvent, ITYControlBoardModel {
    /**
     * Starts as LIVE until setMode changes it; getPlaymode simply returns it.
     */
    private ICameraP2P.PLAYMODE mMode = ICameraP2P.PLAYMODE.LIVE;
    private DeviceBean mDeviceBean;
    private ITuyaMqttCameraDeviceManager mMqttDeviceManager;
    private List<IPanelFunc> mPreviewFuncList;
    private List<IPanelFunc> mPlaybackFuncList;
    /**
     * Each of these flags is set only by the event handlers below and read when the button lists
     * are built, so a list reflects the last event seen.
     */
    private boolean isConnecting;
    private boolean isPlaybacking;
    private boolean isRecording = false;
    private boolean isTalking;
    /**
     * Order matters: the device bean must exist before the lists are built because getDevId reads
     * it, and the MQTT manager must exist because the preview list asks it for capabilities. Event
     * registration comes last, once the lists are ready.
     */
    public TYControlBoardModel(Context ctx, SafeHandler handler, String deviceId) {
        super(ctx, handler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        mMqttDeviceManager = new MqttIPCCameraDeviceManager(deviceId, this);
        initPreviewList();
        initPlaybackList();
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Reuses the existing list object but creates fresh button instances each time, so preview
     * buttons never carry a status over from an earlier build. Order when all are present:
     * monitor, talk, PTZ, record, cut, photos, bulb.
     */
    private void initPreviewList() {
        if (mPreviewFuncList == null) {
            mPreviewFuncList = new ArrayList<>();
        } else {
            mPreviewFuncList.clear();
        }
        if (mMqttDeviceManager.isSupportMotionMonitor())
            mPreviewFuncList.add(new MonitorCheckFunc());
        // Talk is added only if the stored count is 2, or the count is 1 and the single stored
        // capability is 2. For example count 1 with capability 1 gives no talk button, and a
        // missing count (default -1) never adds one.
        SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil(mContext,getDevId());
        int hardCount=sharedPreferencesUtil.getIntValue("hardwareCapability_count",-1);
        if(hardCount==2){
            mPreviewFuncList.add(new TalkFunc());
        }else if(hardCount==1){
            int hardwarCapability=sharedPreferencesUtil.getIntValue("hardwareCapability",-1);
            if(hardwarCapability==2){
                mPreviewFuncList.add(new TalkFunc());
            }
        }
        if (mMqttDeviceManager.isSupportPTZ())
            mPreviewFuncList.add(new PtzFunc());
        mPreviewFuncList.add(new RecordFunc(getDevId()));
        mPreviewFuncList.add(new CutFunc(getDevId()));
        mPreviewFuncList.add(new PhotosFunc());
        if (mMqttDeviceManager.isSupportBulb())
            mPreviewFuncList.add(new BlubFunc());
    }

    /**
     * Built once from the constructor and then reused by getPlaybackFuncList, so these button
     * objects keep their last status between calls.
     */
    private void initPlaybackList() {
        if (mPlaybackFuncList == null) {
            mPlaybackFuncList = new ArrayList<>();
        } else {
            mPlaybackFuncList.clear();
        }
        mPlaybackFuncList.add(new PlaybackDateFunc());
        mPlaybackFuncList.add(new RecordFunc(getDevId()));
        mPlaybackFuncList.add(new CutFunc(getDevId()));
        mPlaybackFuncList.add(new PhotosFunc());
    }

    /**
     * Turns the button objects into beans after setting their status. Recording takes priority in
     * both modes: every button but record is disabled and record is selected. In preview, the
     * connection flag then decides the status; in playback, the SD card state and the playback
     * flag decide it.
     */
    private List<ControlFuncBean> generateControlBeanList(List<IPanelFunc> funcList, boolean isPreView) {
        List<ControlFuncBean> list = new ArrayList<>();
        if (isPreView) {
            if (isRecording()) {
                for (IPanelFunc func : funcList) {
                    if (!(func instanceof RecordFunc))
                        func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    else
                        func.setStatus(ControlFuncBean.STATUS.SELECT);
                    list.add(func.getControlBean());
                }
            } else {
                // Not connected: everything except photos is disabled. Photos keeps whatever
                // status its instance already had, which for a freshly built preview list is its
                // initial one.
                if (!isConnecting) {
                    for (IPanelFunc func : funcList) {
                        if (!(func instanceof PhotosFunc)) {
                            func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                        }
                        list.add(func.getControlBean());
                    }
                } else {
                    // Connected: talk is selected only while a talk session is active; every other
                    // button is shown as available but unselected.
                    for (IPanelFunc func : funcList) {
                        if (func instanceof TalkFunc) {
                            if (isTalking)
                                func.setStatus(ControlFuncBean.STATUS.SELECT);
                            else
                                func.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                        } else {
                            func.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                        }
                        list.add(func.getControlBean());
                    }

                }
            }
        } else {
            if (isRecording()) {
                for (IPanelFunc func : funcList) {
                    if (!(func instanceof RecordFunc))
                        func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    else
                        func.setStatus(ControlFuncBean.STATUS.SELECT);
                    list.add(func.getControlBean());
                }
            } else {
                // 5 is also what stateSDCard returns when the device has no SD card status or the
                // value is not an Integer, so such devices get every playback button disabled.
                if (5 == stateSDCard()) {
                    for (IPanelFunc func : funcList) {
                        func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                        list.add(func.getControlBean());
                    }
                } else {
                    // Not playing: photos and the date picker keep their previous status, since
                    // the same instances are reused; all others are disabled.
                    if (!isPlaybacking) {
                        for (IPanelFunc func : funcList) {
                            if (!(func instanceof PhotosFunc) && !(func instanceof PlaybackDateFunc)) {
                                func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                            }
                            list.add(func.getControlBean());
                        }
                    } else {
                        for (IPanelFunc func : funcList) {
                            func.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                            list.add(func.getControlBean());
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    public List<ControlFuncBean> getPreviewFuncList() {
        initPreviewList();
        return generateControlBeanList(mPreviewFuncList, true);
    }

    @Override
    public List<ControlFuncBean> getPlaybackFuncList() {
        return generateControlBeanList(mPlaybackFuncList, false);
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        if (mMqttDeviceManager != null) {
            mMqttDeviceManager.onDestroy();
            mMqttDeviceManager = null;
        }
    }

    @Override
    public void onFuncClick(String ID) {
        List<IPanelFunc> allFuncList = new ArrayList<>();
        allFuncList.addAll(mPreviewFuncList);
        allFuncList.addAll(mPlaybackFuncList);
        for (IPanelFunc func : allFuncList) {
            if (ID.endsWith(func.getID())) {
                func.onOperate(ID, mHandler);
                return;
            }
        }
    }

    /**
     * 是否正在录像
     */
    @Override
    public boolean isRecording() {
        return isRecording;
    }

    /**
     * 是否正在对讲
     */
    @Override
    public boolean isTalkBacking() {
        return isTalking;
    }

    @Override
    public void setMode(ICameraP2P.PLAYMODE mode) {
        mMode = mode;
    }

    @Override
    public ICameraP2P.PLAYMODE getPlaymode() {
        return mMode;
    }

    @Override
    public String getDevId() {
        return mDeviceBean.getDevId();
    }

    /**
     * Starts from 5 and replaces it only with an Integer value reported by a device that supports
     * SD card status.
     */
    @Override
    public int stateSDCard() {
        int value = 5;
        if (mMqttDeviceManager.isSupportSDcardStatus()) {
            Object obj = mMqttDeviceManager.getSDCardStatusValue();
            if (obj != null && obj instanceof Integer) {
                value = (Integer) obj;
            }
        }
        return value;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel obj) {
        switch (obj.getAction()) {
            case CONNECT:
                connectEventDeal(obj);
                break;
            case SESSION:
                // A session event always ends the connecting state and reports message 2033 with
                // arg 1 and the event's error message.
                isConnecting = false;
                mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2033, 1, obj.getErrorMsg()));
                break;
            case PREVIEW:
                previewEventDeal(obj);
                break;
            case RECORD_RESULT:
                recordEventDeal(obj);
                break;
            case PLAYBACK_DATA:
                playbackEventDeal(obj);
                break;
            case MUTE_SET:
                mHandler.sendEmptyMessage(2024);
                break;
            case TALK_RESULT:
                talkEventDeal(obj);
                break;
            case BULB:
                parseBulbSignal(obj);
                break;
            default:
                break;
        }
    }

    private void connectEventDeal(CameraNotifyModel obj) {
        // Status 1 marks the camera as connecting; status 2 clears it and sends 2033 with arg 1.
        // Other statuses leave the flag as it was.
        switch (obj.getStatus()) {
            case 1:
                isConnecting = true;
                break;
            case 2:
                isConnecting = false;
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2033, 1));
                break;
        }
    }

    private void previewEventDeal(CameraNotifyModel obj) {
        // Only start results are reported: status 1 sends 2041 with arg 0, status 2 sends it with
        // arg 1.
        if (obj.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            switch (obj.getStatus()) {
                case 1:
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2041, 0));
                    break;
                case 2:
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2041, 1));
                    break;
            }
        }
    }

    private void parseBulbSignal(CameraNotifyModel obj) {
    }

    private void playbackEventDeal(CameraNotifyModel obj) {
        // Every playback result updates isPlaybacking before any message is sent, so a receiver
        // that rebuilds the playback list sees the new state.
        switch (obj.getSubAction()) {
            case REQUEST_DAY_DATE:
                isPlaybacking = false;
                resultError(2046, "", "");
                break;
            case START:
                switch (obj.getStatus()) {
                    case 1:
                        isPlaybacking = true;
                        resultSuccess(2025, obj.getObj());
                        break;
                    case 2:
                        isPlaybacking = false;
                        resultError(2039, "", "play error");
                        break;
                }
                break;
            case RESUME:
                switch (obj.getStatus()) {
                    case 1:
                        isPlaybacking = true;
                        // Resume and pause both send the empty 2025 message; only the
                        // isPlaybacking value set just before tells them apart.
                        mHandler.sendEmptyMessage(2025);
                        break;
                    case 2:
                        // A failed resume clears the flag without sending any message.
                        isPlaybacking = false;
                        break;
                }
                break;
            case PAUSE:
                switch (obj.getStatus()) {
                    case 1:
                        isPlaybacking = false;
                        mHandler.sendEmptyMessage(2025);
                        break;
                }
                break;
            case STOP:
                switch (obj.getStatus()) {
                    case 1:
                        isPlaybacking = false;
                        mHandler.sendEmptyMessage(2040);
                        break;
                }
                break;
        }
    }

    private void recordEventDeal(CameraNotifyModel obj) {
        // Status 0 on start clears the recording flag without notifying. Both stop results, 1 and
        // 2, clear the flag and pass the event's object with message 2020.
        switch (obj.getSubAction()) {
            case START:
                switch (obj.getStatus()) {
                    case 1:
                        isRecording = true;
                        mHandler.sendEmptyMessage(2019);
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendEmptyMessage(2018);
                        break;
                    case 0:
                        isRecording = false;
                        break;
                }
                break;
            case STOP:
                switch (obj.getStatus()) {
                    case 1:
                        isRecording = false;
                        mHandler.sendMessage(MessageUtils.obtainMessageWithObj(2020, obj.getObj()));
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendMessage(MessageUtils.obtainMessageWithObj(2020, obj.getObj()));
                        break;
                }
                break;
        }
    }

    private void talkEventDeal(CameraNotifyModel obj) {
        // A successful talk start sets the flag and sends 2022, a failed one clears it and sends
        // 2021. Only a successful stop (status 1) clears the flag and sends 2023. Any other stop
        // status leaves isTalking unchanged.
        switch (obj.getSubAction()) {
            case START:
                switch (obj.getStatus()) {
                    case 1:
                        isTalking = true;
                        mHandler.sendEmptyMessage(2022);
                        break;
                    case 2:
                        isTalking = false;
                        mHandler.sendEmptyMessage(2021);
                        break;
                }
                break;
            case STOP:
                switch (obj.getStatus()) {
                    case 1:
                        isTalking = false;
                        mHandler.sendEmptyMessage(2023);
                        break;
                }
                break;
        }
    }
}
