/*
 * Builds the doorbell live-view control panel and keeps it in step with camera events. The
 * constructor loads the device, creates an MQTT device manager bound to this model, fills the
 * function list and registers on the event bus; onDestroy undoes the registration. Connect,
 * session, talk and record events arrive through onEventMainThread, which updates three flags and
 * posts numbered messages to the handler. getPreviewFuncList turns those flags into an enabled,
 * disabled or selected status for each function, and onFuncClick routes a clicked id to the
 * matching function.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.base.func.CutFunc;
import com.tuya.smart.camera.base.func.IPanelFunc;
import com.tuya.smart.camera.base.func.MonitorCheckFunc;
import com.tuya.smart.camera.base.func.PhotosFunc;
import com.tuya.smart.camera.base.func.PlayBackFunc;
import com.tuya.smart.camera.base.func.RecordFunc;
import com.tuya.smart.camera.base.func.TalkFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageUtils;

public class ControlBoardModel extends BaseModel implements CameraNotifyEvent, IControlBoardModel {

    public static final int MSG_TALK_CLICK = 91293;
    public static final int MSG_RECORD_CLICK = 91294;
    public static final int MSG_SNAP_CLICK = 91295;
    public static final int MSG_GOTO_MONITION_MONITOR_ACTIVITY = 91297;
    public static final int MSG_PLAYBACK_CLICK = 91299;
    public static final int MSG_PHOTOS_CLICK = 91300;

    /**
     * The recording, talking and connected flags are set only by the event handlers below and are
     * read by generateControlBeanList to choose button statuses.
     */
    private boolean isRecording = false;
    private boolean isTalking;
    /**
     * True after a CONNECT event with status 1 and false again after any SESSION event; while it
     * is false, most buttons are disabled.
     */
    private boolean isConnecting;
    private DeviceBean mDeviceBean;
    private ITuyaMqttCameraDeviceManager mMqttDeviceManager;
    /**
     * Holds function objects that are shared across calls, so their statuses are overwritten on
     * each getPreviewFuncList call; their order is the panel order.
     */
    private List<IPanelFunc> mPreviewFuncList;

    public ControlBoardModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        // Order matters here: mDeviceBean must be set before initPreviewList calls getDevId, and
        // the manager must exist before initPreviewList asks it about motion-monitor support.
        this.mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        mMqttDeviceManager = new MqttIPCCameraDeviceManager(devId,this);
        initPreviewList();
        // Registration lets onEventMainThread receive camera notifications; onDestroy must run to
        // unregister this model.
        TuyaSdk.getEventBus().register(this);
    }

    private void initPreviewList() {
        // A second call reuses the list after clearing it, so repeated builds never duplicate
        // entries.
        if (mPreviewFuncList == null) {
            mPreviewFuncList = new ArrayList<>();
        }else
            mPreviewFuncList.clear();

        // The motion-monitor button comes first and is added only when the device supports it, so
        // the list holds either five or six functions.
        if (mMqttDeviceManager.isSupportMotionMonitor())
            mPreviewFuncList.add(new MonitorCheckFunc());

        mPreviewFuncList.add(new TalkFunc());
        mPreviewFuncList.add(new RecordFunc(getDevId()));
        mPreviewFuncList.add(new CutFunc(getDevId()));
        mPreviewFuncList.add(new PlayBackFunc());
        mPreviewFuncList.add(new PhotosFunc());
    }

    /**
     * Returns an empty list when isLive is false; otherwise one of three status schemes is applied
     * in place to every function before its bean is collected.
     */
    private List<ControlFuncBean> generateControlBeanList(List<IPanelFunc> funcList, boolean isLive) {
        List<ControlFuncBean> controlFuncBeans = new ArrayList<>();
        if (isLive) {
            // Not connected: every function except PhotosFunc is disabled, and PhotosFunc keeps
            // whatever status an earlier call gave it.
            if (!isConnecting)
                for (IPanelFunc funcBean : funcList) {
                    if (!(funcBean instanceof PhotosFunc))
                        funcBean.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    controlFuncBeans.add(funcBean.getControlBean());
                }
            else if (isRecording()) {
                for (IPanelFunc funcBean : funcList) {
                    if (!(funcBean instanceof RecordFunc))
                        funcBean.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    else
                        funcBean.setStatus(ControlFuncBean.STATUS.SELECT);
                    controlFuncBeans.add(funcBean.getControlBean());
                }
            } else {
                // Connected and idle: every function is unselected except TalkFunc, which is
                // selected while talking. For example, isTalking true gives Talk SELECT and
                // Record, Cut, Playback and Photos UN_SELECT.
                for (IPanelFunc funcBean : funcList) {
                    if (funcBean instanceof TalkFunc) {
                        if (isTalking)
                            funcBean.setStatus(ControlFuncBean.STATUS.SELECT);
                        else
                            funcBean.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                    } else
                        funcBean.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                    controlFuncBeans.add(funcBean.getControlBean());
                }
            }
        }
        return controlFuncBeans;
    }

    /**
     * A function matches when the clicked id ends with its ID, and only the first match in list
     * order runs. A null id throws NullPointerException.
     */
    @Override
    public void onFuncClick(String Id) {
        // The loop walks a copy, so a change to mPreviewFuncList during onOperate does not disturb
        // the iteration.
        List<IPanelFunc> allFuncs = new ArrayList<>();
        allFuncs.addAll(mPreviewFuncList);
        for (IPanelFunc func : allFuncs) {
            if (Id.endsWith(func.getID())) {
                func.onOperate(Id,mHandler);
                break;
            }
        }
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isTalking() {
        return isTalking;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // Actions not listed here are ignored.
        switch (cameraNotifyModel.getAction()) {
            case CONNECT:
                connectEventDeal(cameraNotifyModel);
                break;
            // A SESSION event clears the connected flag and posts 2033 with arg1 1 and the error
            // message as obj.
            case SESSION:
                isConnecting = false;
                mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2033, 1, cameraNotifyModel.getErrorMsg()));
                break;
            case PREVIEW:
                previewEventDeal(cameraNotifyModel);
                break;
            case TALK_RESULT:
                talkEventDeal(cameraNotifyModel);
                break;
            case RECORD_RESULT:
                recordEventDeal(cameraNotifyModel);
                break;
        }
    }

    /**
     * On START, only status 1 posts 2019; status 0 clears the flag silently, while status 2 also
     * posts 2018. On STOP, both outcomes clear the flag: success posts 2020 with the event's obj,
     * and failure posts the same 2018 as a failed start. Other statuses change nothing.
     */
    private void recordEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()) {
            case START:
                switch (cameraNotifyModel.getStatus()) {
                    case 0:
                        isRecording = false;
                        break;
                    case 1://startRecord success
                        isRecording = true;
                        mHandler.sendEmptyMessage(2019);
                        break;
                    case 2://startRecord error
                        isRecording = false;
                        mHandler.sendEmptyMessage(2018);
                        break;
                }
                break;
            case STOP:
                switch (cameraNotifyModel.getStatus()) {
                    case 1://stopRecord success
                        isRecording = false;
                        mHandler.sendMessage(MessageUtils.obtainMessageWithObj(2020,cameraNotifyModel.getObj()));
                        break;
                    case 2://stopRecord error
                        isRecording = false;
                        mHandler.sendEmptyMessage(2018);
                        break;
                }
                break;
        }
    }

    /**
     * A stop with any status other than 1 leaves isTalking set and posts nothing, so the Talk
     * button stays selected.
     */
    private void talkEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()) {
            case START:
                switch (cameraNotifyModel.getStatus()) {
                    case 1://startTalk success
                        isTalking = true;
                        mHandler.sendEmptyMessage(2022);
                        break;
                    case 2:// startTalk error
                        isTalking = false;
                        mHandler.sendEmptyMessage(2021);
                        break;
                }
                break;
            case STOP:
                switch (cameraNotifyModel.getStatus()) {
                    case 1://stopTalk success
                        isTalking = false;
                        mHandler.sendEmptyMessage(2023);
                        break;
                }
                break;
        }
    }

    /**
     * Only START previews are reported, and all of them use code 2041. Success carries arg1 0,
     * while statuses 0 and 2 carry the error message as obj, so the outcomes differ by arg1 versus
     * obj.
     */
    private void previewEventDeal(CameraNotifyModel cameraNotifyModel) {
        if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            switch (cameraNotifyModel.getStatus()) {
                case 0://preview error
                    mHandler.sendMessage(MessageUtils.obtainMessageWithObj(2041, cameraNotifyModel.getErrorMsg()));
                    break;
                case 1://startPreview success
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2041, 0));
                    break;
                case 2://startPreview error
                    mHandler.sendMessage(MessageUtils.obtainMessageWithObj(2041, cameraNotifyModel.getErrorMsg()));
                    break;
            }

        }
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public String getDevId() {
        return mDeviceBean.getDevId();
    }

    private void connectEventDeal(CameraNotifyModel cameraNotifyModel) {
        // Only a successful connect is handled; any other status leaves the flag as it was.
        switch (cameraNotifyModel.getStatus()) {
            case 1: //connect success
                isConnecting = true;
                break;
        }
    }

    @Override
    public List<ControlFuncBean> getPreviewFuncList() {
        return generateControlBeanList(mPreviewFuncList,true);
    }

}
