/*
 * Drives one camera's control panel. It loads connection data from the server, sets up the
 * peer-to-peer session, and runs live preview, playback, recording, talk, mute, clarity, snapshot
 * and PTZ requests through the camera objects held by BaseCameraModel. Each asynchronous result
 * becomes a numbered message on the shared SafeHandler, usually with arg 0 for success and 1 for
 * failure, and many actions are also broadcast through CameraEventSender tagged with this
 * instance's identity hash. Notifications reaching onEventMainThread are routed by action to
 * private handlers, which call the same public methods. requestCameraInfo has to succeed before
 * connect, because it fills the P2P id, password, local key and token that connect passes on.
 */
package com.tuya.smart.camera.whitepanel.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.RecordInfoBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.ipccamerasdk.bean.MonthDays;
import com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;
import com.tuya.smart.camera.uiview.calendar.CalendarManager;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MessageUtils;
import unnamed.Stopwatch;

public class TYCameraPanelModel extends BaseCameraModel implements CameraNotifyEvent, ITYCameraPanelModel {
    private static final String TAG = "TYCameraPanelModel";
    /**
     * Static, so a single time piece is shared by every instance of this class. seekBackVideo and
     * startPlayback overwrite it, and startPlayback falls back to it when called with null.
     */
    public static TimePieceBean mCurrentTimePieceBean;

    /**
     * These three flags change only inside SDK callbacks: startPlay and stopPlay set isPlaying,
     * the record callbacks set isRecording and the talk callbacks set isTalking. Their getters
     * therefore report the last confirmed state, not a request that is still pending.
     */
    private boolean isPlaying;
    private boolean isRecording;
    private boolean isTalking;
    /**
     * Filled by requestCameraInfo, the local key from the device bean and the password from the
     * server info, and later passed to connect.
     */
    private String mLocalKey;
    private String mPwd;

    /**
     * Connection parameters, all null until requestCameraInfo succeeds. mP2p3Id holds the info
     * bean's id and is used only by the createDevice branch for p2pType 4.
     */
    private String mP2pId = null;
    private String mInitString = null;
    private String mP2pKey = null;
    private String mlocalId = null;
    /**
     * Starts empty and is replaced by the ices string only when the server's P2P config contains
     * ices, so connect may pass an empty token.
     */
    private String token = "";
    private String mP2p3Id = null;
    /**
     * Stays -1 until requestCameraInfo runs. It is then 1 for SDK provider 1, or the
     * server-specified type otherwise, and it picks the createDevice branch.
     */
    private int p2pType = -1;
    /**
     * Holds -1 until a clarity callback stores the camera's reply. setVideoClarity treats every
     * value except 4 as a request to switch to 4.
     */
    private int mVideoClarity = -1;
    /**
     * Holds -1 until getMuteValue or a setMute callback stores a real value. isMuting counts -1 as
     * muted, while setMuteValue treats -1 like 0 and requests 1.
     */
    private int muteValue = -1;
    /**
     * Both default to 1. previewEventDeal overwrites them with a snapshot of muteValue when the
     * panel leaves preview or playback, and the getlast getters return them.
     */
    private int mPreviewMuteValue = 1;
    private int mPlaybackMuteValue = 1;
    /**
     * The day string last passed to backDataInquiryByDay, stored even when it is empty. It is the
     * lookup key used by getPlaybackDataInDay.
     */
    private String mDay = "";
    /**
     * Starts as LIVE and is switched by preview notifications. getMuteValue, snapshots and the
     * talk handler pass it to the camera.
     */
    private ICameraP2P.PLAYMODE mMode = ICameraP2P.PLAYMODE.LIVE;
    /**
     * 0 before any playback, 1 after a start or resume succeeds, 2 after a pause succeeds, and 3
     * once a finish callback fires.
     */
    private int playbackState = 0;
    /**
     * Written by setLocalCallMode from preferences or server data. callMode() reads the
     * preferences again and does not use this field.
     */
    private int callmode = -1;

    private CameraBusiness mCameraBusiness;
    private HBusiness mHBusiness;

    /**
     * Counts recording time: addRecordTimeCount ticks it, stopRecordTime resets it and
     * getCurrentRecordTime formats it.
     */
    protected Stopwatch mTimerFormatCounter = new Stopwatch();
    /**
     * Lists of day strings that have recordings, stored under the key the camera object reports
     * after a month query.
     */
    protected Map<String, List<String>> mBackDataMonthCache;
    /**
     * Sorted time pieces per day, stored under the camera object's day key. The map is cleared
     * when a stop-playback notification arrives.
     */
    protected Map<String, List<TimePieceBean>> mBackDataDayCache;

    /**
     * The business objects and both caches are created before the theme check, so the null guard
     * in queryCameraThemeUI passes when the constructor calls it.
     */
    public TYCameraPanelModel(Context ctx, SafeHandler handler, String id) {
        super(ctx, id, handler);
        mCameraBusiness = new CameraBusiness();
        mHBusiness = new HBusiness();
        mBackDataMonthCache = new HashMap<String, List<String>>();
        mBackDataDayCache = new HashMap<String, List<TimePieceBean>>();
        //关联控制面板主题的缓存
        boolean isQuery = CameraUIThemeUtils.getCameraThemeUI(ctx, id, 1, 2);
        if (isQuery) {
            queryCameraThemeUI();
        }
    }

    /**
     * 查询设备ui面板主题样式等缓存信息
     */
    public void queryCameraThemeUI() {
        // Returns without a request when no HBusiness exists or the device id is empty, so nothing
        // is cached.
        if (mHBusiness == null || TextUtils.isEmpty(getDevId())) {
            return;
        }
        // On success the response JSON is converted to a Map and two string entries are written
        // into the theme cache for this device. On failure nothing is written.
        mHBusiness.getCameraUIConfig(getDevId(), new Business.ResultListener<JSONObject>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                // The values under settingPanelVersion and settingTheme are cast to String, so a
                // non-string value under either key makes the cast throw.
                Map map = JSONObject.toJavaObject(jsonObject, Map.class);
                String panelVersion = (String) map.get("settingPanelVersion");
                String panelTheme = (String) map.get("settingTheme");
                CameraUIThemeUtils.setCameraThemeUI(mContext, getDevId(), panelVersion, panelTheme);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
            }
        });
    }

    /**
     * 设备是否在线
     *
     * @return boolean
     */
    @Override
    public boolean inOnline() {
        // Reads the online flag of the device bean held by the base model.
        return mDeviceBean.getIsOnline();
    }


    /**
     * Delegates to the base class. requestCameraInfo reads the sdkProvider field directly instead
     * of calling this.
     */
    @Override
    public int getSdkProvider() {
        return super.getSdkProvider();
    }

    /**
     * 获取设备名称
     */
    @Override
    public String getDeviceName() {
        return mDeviceBean.getName();
    }

    /**
     * Registers the device with the camera object using the fields set by requestCameraInfo, and
     * reports the outcome as message 2099, with arg 0 for success and 1 for failure.
     */
    private void createDevice() {
        // Type 2 needs both a P2P id and an init string. If either is empty, no device is created
        // and no 2099 message is sent.
        if (p2pType == 2) {
            if (!TextUtils.isEmpty(mP2pId) && !TextUtils.isEmpty(mInitString)) {
                mTuyaSmartCamera.createDevice(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2099, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2099, 1));
                    }
                }, p2pType, getDevId(), mP2pId, mInitString, mlocalId);
            }
        } else if (p2pType == 4) {
            // Type 4 passes mP2p3Id in place of mP2pId, and it is skipped when mP2p3Id is empty.
            if (!TextUtils.isEmpty(mP2p3Id)) {
                mTuyaSmartCamera.createDevice(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2099, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2099, 1));
                    }
                }, p2pType, getDevId(), mP2p3Id, mInitString, mlocalId);
            }
        } else {
            // Every other type, including the initial -1, calls the short overload that takes only
            // the type.
            mTuyaSmartCamera.createDevice(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2099, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2099, 1));
                }
            }, p2pType);
        }
    }

    /**
     * 检查是否有固件升级
     */
    @Override
    public void checkCameraVersion() {
        // Does nothing when the base model has no OTA manager.
        if (mIPCOTAManager != null) {
            mIPCOTAManager.checkFirmwareVersionUpdate();
        }
    }

    /**
     * 检测温度值
     */
    @Override
    public void queryTemperature() {
        // Runs only when the device reports temperature support; otherwise neither resultSuccess
        // nor resultError is called. The value is reported as text under 2001, and a null value is
        // reported as error 2003.
        if (mMQTTCamera.isSupportTemperature()) {
            Object object = mMQTTCamera.getTemperatureSignalValue();
            if (object != null) {
                resultSuccess(2001, String.valueOf(object));
            } else {
                resultError(2003, "temperature_error", "null");
            }
        }
    }

    /**
     * 检测湿度值
     */
    @Override
    public void queryHumidity() {
        if (mMQTTCamera.isSupportHumidity()) {
            Object object = mMQTTCamera.getHumiditySignalValue();
            if (object != null) {
                // The value is concatenated with a percent sign, so a value of 45 is reported as
                // "45%".
                resultSuccess(2002, object + "%");
            } else {
                resultError(2004, "humidity_error", "null");
            }
        }
    }

    /**
     * 从服务器获取 camera 信息
     */
    @Override
    public void requestCameraInfo() {
        // Fetches the server's camera info for this device and turns it into connection fields.
        // Results arrive as message 2053 (arg 0 or 1), or for provider 1 as message 2099.
        mCameraBusiness.requestCameraInfo(mDeviceBean.getDevId(), new Business.ResultListener<CameraInfoBean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String s) {
                L.d(TAG, "requestCameraInfo success");
                // Runs before the null check, so it also runs when the bean is null;
                // setLocalCallMode checks for null itself.
                setLocalCallMode(cameraInfoBean);
                // Provider 1 needs only the P2P id, local key and password. It never calls
                // createDevice, and it reports success directly as 2099 with arg 0.
                if (sdkProvider == 1) {
                    if (cameraInfoBean == null || cameraInfoBean.getP2pId() == null) {
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2053, 1));
                        return;
                    }
                    mP2pId = cameraInfoBean.getP2pId();
                    mLocalKey = mDeviceBean.getLocalKey();
                    mPwd = cameraInfoBean.getPassword();
                    p2pType = 1;
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2099, 0));
                } else {
                    // Other providers need the P2P config block, and they report 2053 with arg 1
                    // when the bean or its config is missing.
                    if (cameraInfoBean == null || cameraInfoBean.getP2pConfig() == null) {
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2053, 1));
                        return;
                    }
                    if (cameraInfoBean.getP2pId() != null) {
                        // Only the first entry of a comma-separated id is kept, so "a,b" becomes
                        // "a".
                        mP2pId = cameraInfoBean.getP2pId().split(",")[0];
                    }
                    mP2p3Id = cameraInfoBean.getId();

                    p2pType = cameraInfoBean.getP2pSpecifiedType();
                    // The logged-in user's uid becomes the local id passed to createDevice.
                    mlocalId = TuyaHomeSdk.getUserInstance().getUser().getUid();
                    mInitString = cameraInfoBean.getP2pConfig().getInitStr();

                    mP2pKey = cameraInfoBean.getP2pConfig().getP2pKey();
                    if (cameraInfoBean.getP2pConfig().getIces() != null) {
                        token = cameraInfoBean.getP2pConfig().getIces().toString();
                    }

                    // The key is appended after a colon: init string "S" and key "K" give "S:K".
                    // Under Java string concatenation, a null key would append the text "null".
                    mInitString = mInitString + ":" + mP2pKey;
                    mLocalKey = mDeviceBean.getLocalKey();
                    mPwd = cameraInfoBean.getPassword();
                    // createDevice answers asynchronously with 2099. The 2053 success message is
                    // sent right away, without waiting for that answer.
                    createDevice();
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2053, 0));
                }

            }

            @Override
            public void onFailure(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String s) {
                L.d(TAG, "requestCameraInfo failue");
                // A network failure produces the same 2053 arg 1 message as missing data.
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2053, 1));
            }
        });
    }

    /**
     * Seeds the per-device preferences with audio call mode and hardware capability. This happens
     * only when no call mode has been stored yet, so a stored value always wins over server data.
     */
    private void setLocalCallMode(CameraInfoBean cameraInfoBean) {
        SharedPreferencesUtil spUtils = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
        callmode = spUtils.getIntValue("callmode", -1);
        if (callmode == -1) {
            if (cameraInfoBean != null && cameraInfoBean.getAudioAttributes() != null
                    && cameraInfoBean.getAudioAttributes().getCallMode() != null) {
                // For each list, the first entry and the list size are stored. An empty list
                // leaves both at -1. For example, call modes [1, 2] store callmode 1 and
                // callmode_count 2.
                int count_callmode = -1;
                if (cameraInfoBean.getAudioAttributes().getCallMode().size() > 0) {
                    callmode = cameraInfoBean.getAudioAttributes().getCallMode().get(0);
                    count_callmode = cameraInfoBean.getAudioAttributes().getCallMode().size();
                }
                int hardwareCapability = -1;
                int count_hard = -1;
                if (cameraInfoBean.getAudioAttributes().getHardwareCapability().size() > 0) {
                    count_hard = cameraInfoBean.getAudioAttributes().getHardwareCapability().size();
                    hardwareCapability = cameraInfoBean.getAudioAttributes().getHardwareCapability().get(0);
                }
                // All four keys are written together, and only when the call-mode list exists, so
                // the next read of "callmode" returns the stored value instead of -1.
                spUtils.putIntValue("callmode", callmode);
                spUtils.putIntValue("callmode_count", count_callmode);
                spUtils.putIntValue("hardwareCapability", hardwareCapability);
                spUtils.putIntValue("hardwareCapability_count", count_hard);
            }
        }
    }

    /**
     * 查询sd卡状态
     *
     * @return int
     */
    @Override
    public int stateSDCard() {
        // 5 is returned whenever SD status is unsupported or the status value is not an Integer.
        int state_sdcard = 5;
        if (mMQTTCamera.isSupportSDcardStatus()) {
            Object object = mMQTTCamera.getSDCardStatusValue();
            if (object instanceof Integer)
                state_sdcard = (int) object;
        }
        return state_sdcard;
    }

    /**
     * 获取静音状态值
     *
     */
    @Override
    public void getMuteValue() {
        // The mute state is read synchronously for the current mode, cached, and sent as 2024 with
        // arg 0 and the value.
        muteValue = mTuyaSmartCamera.getMute(mMode);
        mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2024, 0, muteValue));
    }

    /**
     * ptz云台是否运动状态
     *
     * @return boolean
     */
    @Override
    public boolean isCameraMoving() {
        // Always returns false here, and never asks the device about PTZ movement.
        return false;
    }

    /**
     * ptz是否支持
     *
     * @return boolean
     */
    @Override
    public boolean isSupportPTZ() {
        // Returns false when there is no MQTT camera.
        return mMQTTCamera != null ? mMQTTCamera.isSupportPTZ() : false;
    }

    /**
     * ptz停止运动
     */
    @Override
    public void stopCameraMove() {
        if (mMQTTCamera != null) {
            mMQTTCamera.stopPtz();
        }
    }

    /**
     * ptz开始移动
     */
    @Override
    public void startCameraMove(PTZDirection derection) {
        if (mMQTTCamera != null) {
            mMQTTCamera.startPtz(derection);
        }
    }

    /**
     * 获取当前的静音状态
     *
     * @return true 静音; false 非静音
     */
    @Override
    public boolean isMuting() {
        // Every value other than 0 counts as muted, including the initial -1.
        return muteValue != 0;
    }

    /**
     * 设置静音值
     */
    @Override
    public void setMuteValue(ICameraP2P.PLAYMODE playmode) {
        // Toggles mute: 1 requests 0, and 0 or -1 requests 1. The stored value then comes from the
        // callback data parsed as an integer, not from the requested value, and non-numeric data
        // would throw NumberFormatException.
        int volumeValue = muteValue == 1 ? 0 : 1;
        mTuyaSmartCamera.setMute(playmode, volumeValue, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                muteValue = Integer.valueOf(data);
                mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2024, 0, muteValue));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2024, 1));
            }
        });
    }

    /**
     * 根据playmode设置静音状态
     */
    @Override
    public void setlastMuteValue(ICameraP2P.PLAYMODE playmode, int mute) {
        // Sets the given value directly instead of toggling. Success and failure are handled
        // exactly as in setMuteValue.
        mTuyaSmartCamera.setMute(playmode, mute, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                muteValue = Integer.valueOf(data);
                mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2024, 0, muteValue));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2024, 1));
            }
        });
    }

    /**
     * 获取上一次设置的回放静音状态
     */
    @Override
    public int getlastPlaybackMuteValue() {
        // Holds the mute state saved when playback last stopped through a panel notification, or 1
        // if that has not happened.
        return mPlaybackMuteValue;
    }

    /**
     * 获取上一次设置的实时预览静音状态
     */
    @Override
    public int getlastPreviewMuteValue() {
        // Holds the mute state saved when preview last stopped through a panel notification, or 1
        // if that has not happened.
        return mPreviewMuteValue;
    }

    /**
     * 切换清晰度
     */
    @Override
    public void setVideoClarity() {
        // Toggles between the two values: a stored 4 requests 2, and 2 or the initial -1 requests
        // 4. The result comes from the callback data and is sent as 2054.
        int clarityValue = mVideoClarity == 4 ? 2 : 4;
        mTuyaSmartCamera.setVideoClarity(clarityValue, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mVideoClarity = Integer.valueOf(data);
                mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2054, 0, mVideoClarity));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2054, 1));
            }
        });
    }

    /**
     * 获取门铃是否支持及状态
     *
     * @return object
     */
    @Override
    public Object getCameraChime() {
        // Returns the chime value from the MQTT camera unchanged.
        return mMQTTCamera.getChimeValue();
    }

    /**
     * 门铃是否支持
     *
     * @return boolean
     */
    @Override
    public boolean isSupportCameraChime() {
        // Calls mMQTTCamera without a null check, unlike the PTZ methods.
        return mMQTTCamera.isSupportChime();
    }

    /**
     * 停止录像计时
     */
    @Override
    public void stopRecordTime() {
        // Only resets the counter. Recording itself is stopped by stopVideoRecord.
        mTimerFormatCounter.reset();
    }

    /**
     * 开始录像
     */
    public void startVideoRecord(String videoDirectory, String videoName) {
        // On success isRecording is set and 2019 is sent; on failure isRecording is cleared and
        // 2018 is sent. Events carry this instance's identity hash, so listeners can tell which
        // model sent them.
        mTuyaSmartCamera.startRecordLocalMp4(videoDirectory, videoName, mContext, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isRecording = true;
                mHandler.sendEmptyMessage(2019);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(TYCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isRecording = false;
                mHandler.sendEmptyMessage(2018);
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.START,"","", System.identityHashCode(TYCameraPanelModel.this));
            }
        });
    }

    /**
     * 停止录像
     */
    @Override
    public void stopVideoRecord() {
        // Both outcomes clear isRecording. On success the callback data is sent with 2020 arg 0;
        // on failure 2020 arg 1 is sent.
        mTuyaSmartCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isRecording = false;
                mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2020, 0, data));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(TYCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isRecording = false;
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2020, 1));
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.STOP,"","", System.identityHashCode(TYCameraPanelModel.this));
            }
        });
    }

    /**
     * 增加录像时间计数
     */
    @Override
    public void addRecordTimeCount() {
        // Adds one tick per call, so the caller decides how often time advances.
        mTimerFormatCounter.tick();
    }

    /**
     * 获得当前录像时间
     *
     * @return Str
     */
    @Override
    public String getCurrentRecordTime() {
        return mTimerFormatCounter.format();
    }

    /**
     * 获取清晰度
     */
    @Override
    public void getVideoClarity() {
        // Stores the camera's current clarity so that the next setVideoClarity toggles from the
        // real value instead of -1.
        mTuyaSmartCamera.getVideoClarity(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mVideoClarity = Integer.valueOf(data);
                mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2054, 0, mVideoClarity));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2054, 1));
            }
        });
    }

    /**
     * 创建监控view
     */
    @Override
    public void generateMonitor(Object viewGroup) {
        mTuyaSmartCamera.generateCameraView(viewGroup);
    }

    /**
     * 是否正在连接设备
     */
    @Override
    public boolean isConnect() {
        // Reports the camera object's connecting state.
        return mTuyaSmartCamera.isConnecting();
    }

    /**
     * 尝试连接设备
     */
    @Override
    public void connect() {
        // Uses the P2P id, password, local key and token filled by requestCameraInfo. Before that
        // call they still hold their null or empty initial values.
        if (null != mTuyaSmartCamera) {
            mTuyaSmartCamera.connect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2033, 0));
                    CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(TYCameraPanelModel.this));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    // The failure message carries errCode as its object, so the receiver can tell
                    // why the connection failed.
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2033, 1, errCode));
                    CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.START,"","", System.identityHashCode(TYCameraPanelModel.this));
                }
            }, mP2pId, mPwd, mLocalKey, token,mDeviceBean.getPv());
        }
    }

    /**
     * 尝试取消连接设备
     */
    @Override
    public void disconnect() {
        if (null != mTuyaSmartCamera) {
            // Both results are ignored, and no message or event is sent.
            mTuyaSmartCamera.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
        }
    }

    /**
     * 开始预览
     */
    @Override
    public void startPlay() {
        // On failure isPlaying is left unchanged, and the fail event carries code "10004" as
        // given.
        mTuyaSmartCamera.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isPlaying = true;
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2041, 0));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(TYCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2041, 1));
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START, "10004", "", System.identityHashCode(TYCameraPanelModel.this));
            }
        });
    }

    /**
     * 停止预览
     */
    @Override
    public void stopPlay() {
        mTuyaSmartCamera.stopPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // isPlaying is cleared only on success; a failed stop leaves it true.
                isPlaying = false;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    /**
     * The base class handles the notification first, and then the action picks a handler. Actions
     * not listed are ignored.
     */
    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case SESSION:
                // Every session notification is reported as a connect failure, 2033 with arg 1,
                // carrying the error message.
                mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2033, 1, cameraNotifyModel.getErrorMsg()));
                break;
            case PREVIEW:
                previewEventDeal(cameraNotifyModel);
                break;
            case PLAYBACK_DATA:
                playbackEventDeal(cameraNotifyModel);
                break;
            case FRAME_DATA:
                mHandler.sendEmptyMessage(2052);
                break;
            case SNAP_OPERATION:
                snapShootEventDeal();
                break;
            case RECORD_OPERATION:
                recordEventDeal(cameraNotifyModel);
                break;
            case TALK_OPERATION:
                talkEvent(cameraNotifyModel);
                break;
            case SDCARD:
                // SD card and firmware notifications are handled only while the inherited isFont
                // flag is true, and dropped otherwise.
                if (isFont)
                    sdcardEventDeal(cameraNotifyModel);
                break;
            case WIFI_SIGNAL:
                parseWifiSignal(cameraNotifyModel);
                break;
            case FIRMWARE_UPGRADE:
                if (isFont)
                    firmwareVersionDeal(cameraNotifyModel);
                break;
            default:
                break;

        }

    }

    /**
     * START requests talk and may also toggle mute. STOP only requests that talk stop.
     */
    private void talkEvent(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()) {
            case START:
                startTalk();
                // When the stored call mode is 1 and the panel is not muted (muteValue is 0), the
                // toggle requests mute 1. This is issued right after startTalk, without waiting
                // for talk to begin.
                if (callMode() == 1) {
                    if (!isMuting()) {
                        setMuteValue(mode());
                    }
                }
                break;
            case STOP:
                stopTalk();
                break;
        }
    }

    private void firmwareVersionDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()) {
            // Only REQUEST_STATUS is handled, and its object is passed through as result 3010.
            case REQUEST_STATUS:
                L.d(TAG, "get a firmwareVersionDeal REQUEST_STATUS");
                resultSuccess(3010, cameraNotifyModel.getObj());
                break;
        }
    }

    private void parseWifiSignal(CameraNotifyModel cameraNotifyModel) {
        // Status 1 reports the signal object as text under 2000, status 2 reports error 1999, and
        // any other status is ignored.
        switch (cameraNotifyModel.getStatus()) {
            case 1:
                String signal = String.valueOf(cameraNotifyModel.getObj());
                resultSuccess(2000, signal);
                break;
            case 2:
                resultError(1999, cameraNotifyModel.getErrorCode(),
                        cameraNotifyModel.getErrorMsg());
                break;
        }
    }

    private void sdcardEventDeal(CameraNotifyModel event) {
        switch (event.getSubAction()) {
            // Status 1 maps to arg 0 and any other status maps to arg 1. The status object is
            // passed in both cases.
            case SDCARD_STATUS:
                if (event.getStatus() == 1) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2061, 0, event.getObj()));
                } else {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2061, 1, event.getObj()));
                }
                break;
            // A successful format sends 2063 with no object; a failure carries the error message.
            case FORMAT:
                if (event.getStatus() == 1) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2063, 0));
                } else {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2063, 1, event.getErrorMsg()));
                }
                break;
            case PROGRESS:
                // Only statuses 1 and 2 send progress; other statuses produce nothing.
                switch (event.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2062, 0, event.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2062, 1, event.getErrorMsg()));
                        break;
                }
                break;
        }
    }

    private void snapShootEventDeal() {
        if (null != mTuyaSmartCamera) {
            // The path comes from the device id, and the current mMode is passed, so the mode
            // chosen by preview notifications decides which stream is captured.
            String imageFilePath = IPCCameraUtils.recordSnapshotPath(getDevId());
            mTuyaSmartCamera.snapshot(imageFilePath, mContext, mMode, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2017, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2017, 1));
                }
            });
        }
    }


    private void recordEventDeal(CameraNotifyModel event) {
        switch (event.getSubAction()) {
            case START:
                // The current time in milliseconds is used as the file name inside the device's
                // record directory.
                String videoPath = IPCCameraUtils.recordPath(getDevId());
                startVideoRecord(videoPath, String.valueOf(System.currentTimeMillis()));
                break;
            case STOP:
                stopVideoRecord();
                break;
        }
    }

    private void previewEventDeal(CameraNotifyModel cameraNotifyModel) {
        // Order when leaving live view: 2056 is sent, preview is stopped, talk is stopped if
        // active, the live mute state is saved, and the mode is switched to PLAYBACK. Stop
        // requests are asynchronous, so the saved mute is the value at call time.
        if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAY) {
            mHandler.sendEmptyMessage(2056);
            stopPlay();
            if(isTalking()){
                stopTalk();
            }
            mPreviewMuteValue = muteValue;
            mMode = ICameraP2P.PLAYMODE.PLAYBACK;
        } else if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.CONTROLBORAD_START_PLAY) {
            // The mode is set to LIVE before startPlay, so later mute and snapshot calls use the
            // live stream.
            mMode = ICameraP2P.PLAYMODE.LIVE;
            mHandler.sendEmptyMessage(2055);
            startPlay();
        } else if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAYBACK) {
            // The playback mute state is saved before stopping. Clearing the day cache makes
            // getPlaybackDataInDay return null until a new day is parsed.
            mPlaybackMuteValue = muteValue;
            stopPlayback();
            mBackDataDayCache.clear();
        }
    }

    private void playbackEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()) {
            case CONTROLBORAD_REQUEST_DAY:
                // 2057 is sent before the day query starts, and the query's result arrives later
                // as 2045 or 2046.
                mHandler.sendEmptyMessage(2057);
                getPlaybackCache(cameraNotifyModel.getObj());
                break;
        }
    }

    private void parsePlaybackMonthData(String data) {
        // Stored under the camera object's month key, and 2035 is always sent afterwards. A failed
        // parse throws before that message is sent.
        MonthDays mMonthDays = JSONObject.parseObject(data, MonthDays.class);

        mBackDataMonthCache.put(mTuyaSmartCamera.getMonthKey(), mMonthDays.getDataDays());
        mHandler.sendEmptyMessage(2035);

    }

    @Override
    public int callMode() {
        // Reads preferences on every call and returns -1 if setLocalCallMode never stored a value.
        SharedPreferencesUtil spUtils = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
        return spUtils.getIntValue("callmode", -1);
    }

    @Override
    public void requestWifiSignal() {
        if (mMQTTCamera != null) {
            mMQTTCamera.requestWifiSignal();
        }
    }

    @Override
    public void stopPlayback() {
        // Both results are ignored, so playbackState is not changed here.
        mTuyaSmartCamera.stopPlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    /**
     * 根据日期查询回放时间片数据
     */
    private void getPlaybackCache(Object obj) {
        // The notification object is cast to String, so any other type throws ClassCastException.
        String day = (String) obj;
        backDataInquiryByDay(day);
    }

    @Override
    public void formatSDCard() {
        if (mMQTTCamera != null) {
            mMQTTCamera.formatSdcard();
        }
    }

    @Override
    public void playbackPause() {
        // A successful pause sets state 2 and sends 2026. A failure only sends a fail event, and
        // the state is left unchanged.
        mTuyaSmartCamera.pausePlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                playbackState = 2;
                mHandler.sendEmptyMessage(2026);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.PAUSE, System.identityHashCode(TYCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.PAUSE,"","", System.identityHashCode(TYCameraPanelModel.this));
            }
        });
    }

    @Override
    public void playbackResume() {
        // A successful resume sets state 1 and sends 2030. A failure only sends a fail event.
        mTuyaSmartCamera.resumePlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                playbackState = 1;
                mHandler.sendEmptyMessage(2030);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.RESUME, System.identityHashCode(TYCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.RESUME,"","", System.identityHashCode(TYCameraPanelModel.this));
            }
        });
    }

    @Override
    public void backDataInquiryByDay(String date) {
        // mDay is updated even for an empty date. An empty date then skips the query and sends no
        // message.
        mDay = date;
        if (!TextUtils.isEmpty(mDay)) {
            int year = CalendarManager.getYear(date);
            int month = CalendarManager.getMonth(date);
            int day = CalendarManager.getDay(date);
            // The date string is split into year, month and day by CalendarManager. Success parses
            // the slices; failure sends 2046 and a fail event.
            mTuyaSmartCamera.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    parsePlaybackData(data);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendEmptyMessage(2046);
                    CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.REQUEST_DAY_DATE,"","", System.identityHashCode(TYCameraPanelModel.this));
                }
            });
        }
    }

    @Override
    public void backDataInitInquiryByMonth(int year, int month) {
        // The key joins year and month without padding, so month 3 adds "3" rather than "03". A
        // cache hit sends 2035 immediately. A failed query also sends 2035, so the receiver gets
        // the same message either way.
        String date = String.valueOf(year) + String.valueOf(month);
        if (mBackDataMonthCache.containsKey(date)) {
            mHandler.sendEmptyMessage(2035);
        } else {
            mTuyaSmartCamera.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    parsePlaybackMonthData(data);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendEmptyMessage(2035);
                }
            });
        }
    }

    @Override
    public void requestSDFormatPercent() {
        if (mMQTTCamera != null) {
            mMQTTCamera.requestFormatStatus();
        }
    }

    @Override
    public String getCurrentPlaybackDay() {
        return mDay;
    }

    @Override
    public Map<String, List<String>> getBackDataCache() {
        // Returns the cache map itself rather than a copy, so a caller's changes also change this
        // model's cache.
        return mBackDataMonthCache;
    }

    @Override
    public void seekBackVideo(final TimePieceBean par) {
        // The piece is stored before playback starts and is played from its own play time. The
        // first callback reports the start result as 2027, and the second fires when playback
        // finishes.
        mCurrentTimePieceBean = par;
        mTuyaSmartCamera.startPlayBack(par.getStartTime(), par.getEndTime(), par.getPlayTime(), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                playbackState = 1;
                mHandler.sendMessage(MessageUtils.obtainMessageWithObj(2027, data));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(TYCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2027, 1, errCode));
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.START,"","", System.identityHashCode(TYCameraPanelModel.this));
            }
        }, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Finishing sets state 3, sends 2040 and a STOP event. The finish callback's
                // failure branch does nothing.
                playbackState = 3;
                mHandler.sendEmptyMessage(2040);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(TYCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    private void parsePlaybackData(Object o) {
        // A non-zero count sends 2045 even when the item list is null or empty; in that case
        // nothing is cached. A zero count sends 2046. Items are sorted by their natural order
        // before being stored under the camera's day key.
        RecordInfoBean mRecordInfoBean = JSONObject.parseObject(o.toString(), RecordInfoBean.class);

        if (mRecordInfoBean.getCount() != 0) {
            List<TimePieceBean> datas = mRecordInfoBean.getItems();
            if (datas != null && datas.size() != 0) {
                Collections.sort(datas);
                mBackDataDayCache.put(mTuyaSmartCamera.getDayKey(), datas);
            }
            mHandler.sendEmptyMessage(2045);

        } else {
            mHandler.sendEmptyMessage(2046);
        }
    }


    @Override
    public List<TimePieceBean> getPlaybackDataInDay() {
        // Looks up the day cache by mDay and returns null when that key is absent.
        return mBackDataDayCache.get(mDay);
    }

    @Override
    public void startPlayback(TimePieceBean par) {
        // With no piece given and none remembered, error 2039 is reported and no playback starts.
        if (mCurrentTimePieceBean == null && par == null) {
            resultError(2039, "", "play error");
            return;
        }
        if (par != null) {
            mCurrentTimePieceBean = par;
            // A new piece has its play time reset to its start time, and the call below always
            // plays from the start time, unlike seekBackVideo.
            mCurrentTimePieceBean.setPlayTime(par.getStartTime());
        }
        mTuyaSmartCamera.startPlayBack(mCurrentTimePieceBean.getStartTime(), mCurrentTimePieceBean.getEndTime(),
                mCurrentTimePieceBean.getStartTime(), new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        playbackState = 1;
                        mHandler.sendMessage(MessageUtils.obtainMessageWithObj(2025, data));
                        CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(TYCameraPanelModel.this));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2025, 1, errCode));
                        CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.START,"","", System.identityHashCode(TYCameraPanelModel.this));
                    }
                }, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        playbackState = 3;
                        mHandler.sendEmptyMessage(2040);
                        CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(TYCameraPanelModel.this));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {

                    }
                });
    }

    @Override
    public void startTalk() {
        // On success isTalking is set and 2022 is sent; on failure it is cleared and 2021 is sent.
        // Both outcomes use sendSuccessEvent, with the flag value telling them apart.
        mTuyaSmartCamera.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isTalking = true;
                mHandler.sendEmptyMessage(2022);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.START, isTalking, System.identityHashCode(TYCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isTalking = false;
                mHandler.sendEmptyMessage(2021);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.START, isTalking, System.identityHashCode(TYCameraPanelModel.this));
            }
        });
    }

    @Override
    public void stopTalk() {
        // Both outcomes clear isTalking, send 2023 and the same STOP event, so the UI always sees
        // talk as ended.
        mTuyaSmartCamera.stopAudioTalk(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        isTalking = false;
                        mHandler.sendEmptyMessage(2023);
                        CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.STOP, isTalking, System.identityHashCode(TYCameraPanelModel.this));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        isTalking = false;
                        mHandler.sendEmptyMessage(2023);
                        CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.STOP, isTalking, System.identityHashCode(TYCameraPanelModel.this));
                    }
                }
        );
    }

    @Override
    public void onPause() {
        // Forwards to the base class without extra work.
        super.onPause();
    }

    @Override
    public void onResume() {
        // Forwards to the base class without extra work.
        super.onResume();
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public int playbackState() {
        return playbackState;
    }

    @Override
    public ICameraP2P.PLAYMODE mode() {
        return mMode;
    }

    @Override
    public void onDestroy() {
        // The base class is torn down first, then both business objects, and then the shared
        // camera instance held by the factory.
        super.onDestroy();
        if (mCameraBusiness != null) {
            mCameraBusiness.onDestroy();
        }
        if (mHBusiness != null) {
            mHBusiness.onDestroy();
        }
        TuyaSmartCameraP2PFactory.onDestroyTuyaSmartCamera();
    }

    @Override
    public boolean isTalking() {
        return isTalking;
    }

}
