/*
 * Wraps one camera device for a control panel. It turns panel button clicks into camera
 * operations, and turns camera notification events from the SDK event bus into numbered handler
 * messages. Button states are worked out on demand from the camera's live state plus an
 * isOperationing flag. A click sets that flag, and a handled camera event clears it. Playback
 * state (mode, currentDate) is filled in by events and read by the playback methods. The
 * constructor registers with the event bus, so onDestroy must be called to unregister.
 */
package com.tuya.smart.ipc.camera.tocopanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.toco.ITOCOCamera;
import com.tuya.smart.camera.toco.TOCOCameraManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.tocopanel.R;
import com.tuya.smart.ipc.camera.tocopanel.panel.CutFunc;
import com.tuya.smart.ipc.camera.tocopanel.panel.IPanelFunc;
import com.tuya.smart.ipc.camera.tocopanel.panel.PlayBackFunc;
import com.tuya.smart.ipc.camera.tocopanel.panel.RecordFunc;
import com.tuya.smart.ipc.camera.tocopanel.panel.TalkFunc;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.MessageUtils;

public class ControlBoardModel extends BaseModel implements CameraNotifyEvent, IControlBoardModel {

    /**
     * Created once in the constructor; every state query and operation below delegates to it.
     */
    private ITOCOCamera mTuyaSmartCamera;
    /**
     * Stays -1 until an event arrives: previewEventDeal sets 0 and playbackEventDeal sets 1 on
     * their START sub-actions; playMode returns it as is.
     */
    private int mode = -1;
    /**
     * Day string in yyyyMMdd form, null until checkPlaybackDay fills in today or a successful
     * day-date event stores the event object; startPlayback and getRecPlaybackDayTimes pass it on
     * unchanged.
     */
    private String currentDate = null;
    private DeviceBean mDeviceBean;
    /**
     * Holds the talk, record, cut and playback functions in that order, which is also the order of
     * the beans handed to the panel.
     */
    private List<IPanelFunc> mPreviewFuncList;
    /**
     * True from a dispatched click until a handled camera event or a denied permission clears it;
     * while true, every button is reported disabled.
     */
    private boolean isOperationing = false;

    public static final int MSG_SHOW_CLANDER = 91291;
    public static final int MSG_TALK_CLICK = 91293;
    public static final int MSG_RECORD_CLICK = 91294;
    public static final int MSG_SNAP_CLICK = 91295;
    public static final int MSG_PLAYBACK_CLICK = 91299;


    /**
     * The camera is built before initPreviewList because each panel function captures it;
     * registration comes last so events only reach a fully built model.
     */
    public ControlBoardModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        mTuyaSmartCamera = TOCOCameraManager.generateTOCOCamera(context, mDeviceBean);
        initPreviewList();
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Reuses and clears an existing list so a repeated call does not duplicate the four entries.
     */
    private void initPreviewList() {
        if (mPreviewFuncList == null) {
            mPreviewFuncList = new ArrayList<>();
        } else {
            mPreviewFuncList.clear();
        }
        mPreviewFuncList.add(new TalkFunc(mTuyaSmartCamera));
        mPreviewFuncList.add(new RecordFunc(mTuyaSmartCamera));
        mPreviewFuncList.add(new CutFunc(mTuyaSmartCamera));
        mPreviewFuncList.add(new PlayBackFunc(mTuyaSmartCamera));
    }

    /**
     * Precedence: not live gives an empty list, then busy or disconnected disables all, then
     * talking, then recording, else all unselected. For example, if the camera is connected and
     * idle but both talking and recording, the talking branch wins: talk is SELECT and record is
     * UN_ENABLE. Each call mutates the shared function objects' statuses before reading their
     * beans.
     */
    private List<ControlFuncBean> generateControlBeanList(List<IPanelFunc> funcList, boolean isLive) {
        List<ControlFuncBean> list = new ArrayList<>();
        if (isLive) {
            // Checked before connection so a pending click greys out the panel even while
            // connected.
            if (isOperationing) {
                for (IPanelFunc func : funcList) {
                    func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    list.add(func.getControlBean());
                }
                return list;
            }
            if (!isConnected()) {
                for (IPanelFunc func : funcList) {
                    func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    list.add(func.getControlBean());
                }
                return list;
            }
            // Talking is tested before recording, so only one function can ever be SELECT in a
            // list.
            if (isTalking()) {
                for (IPanelFunc func : funcList) {
                    if (func instanceof TalkFunc) {
                        if (isTalking()) {
                            func.setStatus(ControlFuncBean.STATUS.SELECT);
                        } else {
                            func.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                        }
                    } else {
                        func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    }
                    list.add(func.getControlBean());
                }
            } else if (isRecording()) {
                for (IPanelFunc func : funcList) {
                    if (func instanceof RecordFunc) {
                        if (isRecording()) {
                            func.setStatus(ControlFuncBean.STATUS.SELECT);
                        } else {
                            func.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                        }
                    } else {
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
        return list;
    }


    @Override
    public void onFuncClick(String id) {
        List<IPanelFunc> allFuncList = new ArrayList<>();
        allFuncList.addAll(mPreviewFuncList);
        for (IPanelFunc func : allFuncList) {
            if (id.endsWith(func.getID())) {
                isOperationing = true;
                func.onOperate(id, mHandler);
                break;
            }
        }
    }

    @Override
    public void startLive() {
        if (null != mTuyaSmartCamera)
            mTuyaSmartCamera.startPlay();
    }

    @Override
    public void stopLive() {
        if (null != mTuyaSmartCamera)
            mTuyaSmartCamera.stopPlay();
    }

    @Override
    public void stopPlayback() {
        if (null != mTuyaSmartCamera)
            mTuyaSmartCamera.stopPlayRec();
    }

    @Override
    public void startPlayback() {
        if (null != mTuyaSmartCamera)
            mTuyaSmartCamera.startPlayRec(currentDate, "0");
    }

    @Override
    public boolean checkPlaybackDay() {
        if (currentDate == null) {
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String time = sdf.format(d);
            currentDate = time;
        }
        return mTuyaSmartCamera.checkRecDateCache(currentDate);
    }

    @Override
    public void getRecPlaybackMonthDays() {
        Map<String, List<String>> map = mTuyaSmartCamera.getPlaybackDataMonthCache();
        if (map.isEmpty()) {
            mTuyaSmartCamera.getRecDateList();
        } else {
            mHandler.sendEmptyMessage(2050);
        }
    }

    @Override
    public Map<String, List<String>> getRecPlaybackMonthDaysCache() {
        return mTuyaSmartCamera.getPlaybackDataMonthCache();
    }

    @Override
    public int playMode() {
        return mode;
    }

    @Override
    public void getRecPlaybackDayTimes() {
        mTuyaSmartCamera.getRecDayList(currentDate);
    }

    @Override
    public boolean isPlayBack() {
        return mTuyaSmartCamera.isPlayback();
    }

    @Override
    public void stopVideoRecord() {
        if (null != mTuyaSmartCamera) {
            mTuyaSmartCamera.stopRecord();
        }
    }

    @Override
    public void startVideoRecord(String Path, String fileName) {
        if (null != mTuyaSmartCamera) {
            if (PermissionChecker.hasStoragePermission()) {
                String path = Path + "/" + fileName + ".mp4";
                mTuyaSmartCamera.startRecord(path);
            } else {
                isOperationing = false;
                ToastUtil.shortToast(mContext, R.string.pps_not_storage);
            }
        }
    }

    @Override
    public void enableTalk() {
        if (null != mTuyaSmartCamera) {
            if (mTuyaSmartCamera.isTalking()) {
                mTuyaSmartCamera.stopTalk();
            } else {
                if (PermissionChecker.hasRecordPermission()) {
                    mTuyaSmartCamera.startTalk();
                } else {
                    isOperationing = false;
                    ToastUtil.shortToast(mContext, R.string.pps_not_recording);
                }
            }
        }
    }

    @Override
    public void snapShot(String path) {
        if (null != mTuyaSmartCamera)
            mTuyaSmartCamera.snapShot(path);
    }

    private boolean isConnected() {
        return mTuyaSmartCamera.isConnect();
    }

    @Override
    public boolean isTalking() {
        return mTuyaSmartCamera.isTalking();
    }

    @Override
    public boolean isRecording() {
        return mTuyaSmartCamera.isRecording();
    }

    @Override
    public boolean isLive() {
        return mTuyaSmartCamera.isLive();
    }


    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        switch (event.getAction()) {
            case CONNECT:
                isOperationing = false;
                connectEventDeal(event);
                break;
            case PREVIEW:
                isOperationing = false;
                previewEventDeal(event);
                break;
            case TALK:
                isOperationing = false;
                talkEventDeal(event);
                break;
            case SNAP:
                isOperationing = false;
                snapEventDeal(event);
                break;
            case RECORD:
                isOperationing = false;
                recordEventDeal(event);
                break;
            case PLAYBACK_DATA:
                isOperationing = false;
                playbackEventDeal(event);
                break;
        }
    }

    /**
     * Statuses other than 1 on the date requests are ignored, leaving currentDate unchanged and
     * posting nothing.
     */
    private void playbackEventDeal(CameraNotifyModel event) {
        switch (event.getSubAction()) {
            case START:
                mode = 1;
                break;
            case REQUEST_DAY_DATE:
                switch (event.getStatus()) {
                    case 1:
                        currentDate = (String) event.getObj();
                        break;
                }
                break;
            case REQUEST_MONTH_DATE:
                switch (event.getStatus()) {
                    case 1:
                        mHandler.sendEmptyMessage(2050);
                        break;
                }
                break;
        }
    }

    private void recordEventDeal(CameraNotifyModel event) {
        // START posts 2019 for status 1 and 2018 for status 2. STOP posts 2020 with the event
        // object only for status 1.
        switch (event.getSubAction()) {
            case START:
                switch (event.getStatus()) {
                    case 1:
                        mHandler.sendEmptyMessage(2019);
                        break;
                    case 2:
                        mHandler.sendEmptyMessage(2018);
                        break;
                }
                break;
            case STOP:
                switch (event.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageUtils.obtainMessageWithObj(2020, event.getObj()));
                        break;
                }
                break;
        }
    }

    private void snapEventDeal(CameraNotifyModel event) {
        // Both statuses post 2024 with the event object, differing only in arg1: 0 for status 1, 1
        // for status 2.
        switch (event.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2024, 0, event.getObj()));
                break;
            case 2:
                mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2024, 1, event.getObj()));
                break;
        }
    }

    private void talkEventDeal(CameraNotifyModel event) {
        // Status 1 posts 2022 on START and 2023 on STOP. Statuses 0 and 2 on either sub-action,
        // and the NONE sub-action, all post 2021.
        switch (event.getSubAction()) {
            case START:
                switch (event.getStatus()) {
                    case 0:
                        mHandler.sendEmptyMessage(2021);
                        break;
                    case 1:
                        mHandler.sendEmptyMessage(2022);
                        break;
                    case 2:
                        mHandler.sendEmptyMessage(2021);
                        break;
                }
                break;
            case STOP:
                switch (event.getStatus()) {
                    case 0:
                        mHandler.sendEmptyMessage(2021);
                        break;
                    case 1:
                        mHandler.sendEmptyMessage(2023);
                        break;
                    case 2:
                        mHandler.sendEmptyMessage(2021);
                        break;
                }
                break;
            case NONE:
                mHandler.sendEmptyMessage(2021);
                break;
        }
    }

    private void previewEventDeal(CameraNotifyModel event) {
        // Only START is handled, and mode becomes 0 whatever the status. Status 1 posts 1001 with
        // arg 0, while statuses 0 and 2 post 1001 carrying the error message as the object.
        if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            mode = 0;
            switch (event.getStatus()) {
                case 0:
                    mHandler.sendMessage(MessageUtils.obtainMessageWithObj(1001, event.getErrorMsg()));
                    break;
                case 1:
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(1001, 0));
                    break;
                case 2:
                    mHandler.sendMessage(MessageUtils.obtainMessageWithObj(1001, event.getErrorMsg()));
                    break;
            }
        }
    }

    private void connectEventDeal(CameraNotifyModel event) {
        // Mirrors the preview scheme with code 1000: status 1 sends arg 0, status 2 sends the
        // error message, and other statuses post nothing.
        switch (event.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(1000, 0));
                break;
            case 2:
                mHandler.sendMessage(MessageUtils.obtainMessageWithObj(1000, event.getErrorMsg()));
                break;
        }
    }


    @Override
    public List<ControlFuncBean> getPreviewFuncList() {
        return generateControlBeanList(mPreviewFuncList, true);
    }


    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
    }
}
