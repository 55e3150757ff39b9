/*
 * Drives one doorbell camera's live view, talk-back, recording, snapshot, mute and clarity through
 * the inherited camera object, and reports each outcome to the UI handler as a numbered message
 * (second argument 0 on success paths, 1 on failure paths). Connecting is two-phase: connectIPC
 * first sees no P2P id and calls requestCameraInfo, which fills the P2P fields, may create the
 * device and posts message 2053; a later connectIPC then opens the connection. Notifications
 * arriving in onEventMainThread are routed to small handlers that post messages or start the same
 * talk, record and snapshot operations. Mute state, clarity and the isConnecting guard are fields
 * shared between the request methods, their callbacks and the event handlers.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.StateServiceUtil;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.HashMap;
import java.util.Map;

import unnamed.MessageUtils;
import unnamed.Stopwatch;

/**
 * description：doorbell panel Model layer，implements IDoorBellCameraPanelModel
 */
public class DoorBellCameraPanelModel extends BaseCameraModel implements IDoorBellCameraPanelModel {

    private static final String TAG = "DoorBellCameraPanelModel";

    /**
     * Created anew on every requestCameraInfo call and released in onDestroy.
     */
    private CameraBusiness mCameraBusiness;

    /**
     * P2P connection fields filled by requestCameraInfo; mP2pId staying null is what makes
     * connectIPC fetch camera info instead of connecting.
     */
    private String mP2pId = null;
    private String mInitString = null;
    private String mP2pKey = null;
    /**
     * Passed to connect as-is; stays empty unless the provider-2 camera info carries an ICE list.
     */
    private String token = "";

    /**
     * Taken from the camera info id and used by createDevice in place of mP2pId when p2pType is 4.
     */
    private String mP2p3Id = null;

    /**
     * Remains -1 until camera info arrives; createDevice acts only on the values 2 and 4.
     */
    private int p2pType = -1;
    /**
     * Cached by setLocalCallMode from preferences; callMode() re-reads preferences rather than
     * using this field.
     */
    private int callmode = -1;

    /**
     * Recording-time counter advanced by addRecordTimeCount, formatted by getCurrentRecordTime and
     * cleared by stopRecordTime.
     */
    protected Stopwatch mTimerFormatCounter = new Stopwatch();

    private String mLocalKey;
    private String mPwd;
    /**
     * Last mute state the camera reported; isMuting treats 1 as muted, and it starts at 0.
     */
    private int muteValue;

    /**
     * Last clarity the camera reported; only the value 4 counts as high in isHeigh and isHDOn.
     */
    private int mVideoClarity;

    /**
     * Guard set by connectIPC and cleared only in connectEventDeal, so repeated connect requests
     * are dropped until a CONNECT notification arrives.
     */
    private boolean isConnecting;

    private boolean isPlaying;

    private boolean isRecording;

    /**
     * Keeps 2 unless a non-null camera info supplies its own count.
     */
    private int mVideoNum = 2;

    private boolean isTalking;

    /**
     * Current user's uid, passed to createDevice together with the P2P identifiers.
     */
    private String mlocalId;

    /**
     * Built with the model so the constructor can run queryCameraThemeUI straight away.
     */
    private HBusiness mHBusiness = new HBusiness();

    /**
     * The remote theme query runs only when CameraUIThemeUtils.getCameraThemeUI returns true for
     * this device.
     */
    public DoorBellCameraPanelModel(Context context, SafeHandler mHandler, String devId) {
        super(context, devId, mHandler);
        boolean isQuery = CameraUIThemeUtils.getCameraThemeUI(context, devId, 1, 2);
        if (isQuery) {
            queryCameraThemeUI();
        }
    }

    /**
     * Fetches the camera UI config for this device and stores its panel version and theme;
     * failures are dropped without a message.
     */
    public void queryCameraThemeUI() {
        if (mHBusiness == null) {
            return;
        }
        if (TextUtils.isEmpty(getDevId()))
            return;
        mHBusiness.getCameraUIConfig(getDevId(), new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                // The JSON object is converted to a raw map, so both values are read by key and
                // may be null if the keys are absent.
                Map<String, String> itemMap = JSONObject.toJavaObject(jsonObject, Map.class);
                String panelVersion = itemMap.get("settingPanelVersion");
                String panelTheme = itemMap.get("settingTheme");
                CameraUIThemeUtils.setCameraThemeUI(mContext, getDevId(), panelVersion, panelTheme);
            }
        });
    }

    @Override
    public void generateCameraView(Object view) {
        mTuyaSmartCamera.generateCameraView(view);
    }

    /**
     * The three timer methods share mTimerFormatCounter: tick advances it, format renders it,
     * reset starts it over.
     */
    @Override
    public void addRecordTimeCount() {
        mTimerFormatCounter.tick();
    }

    @Override
    public String getCurrentRecordTime() {
        return mTimerFormatCounter.format();
    }

    @Override
    public void stopRecordTime() {
        mTimerFormatCounter.reset();
    }

    /**
     * Success sets isPlaying, posts 2041 with 0 and broadcasts a preview-start success event
     * tagged with this instance's identity hash; failure posts 2041 with 1 and a fail event
     * carrying the code "10004".
     */
    @Override
    public void playMonitor() {
        mTuyaSmartCamera.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isPlaying = true;
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2041, 0));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2041, 1));
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START, "10004", "", System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });

    }

    /**
     * Toggles between the two clarity values: a current value of 4 requests 2, and any other
     * value, including the initial 0, requests 4. The clarity the camera returns in data is stored
     * and posted with 2054 as a boolean.
     */
    @Override
    public void setVideoClarity() {
        int mode = 4;
        if (mVideoClarity == 4) {
            mode = 2;
        }
        mTuyaSmartCamera.setVideoClarity(mode, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // data must be a decimal integer string, since Integer.valueOf parses it.
                mVideoClarity = Integer.valueOf(data);
                mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2054, 0, isHeigh(mVideoClarity)));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2054, 1));
            }
        });
    }

    private boolean isHeigh(int videoClarity) {
        return videoClarity == 4;
    }

    /**
     * Toggles mute: a current value of 1 requests 0, anything else requests 1; the value echoed in
     * data becomes the new muteValue and is posted with 2024.
     */
    @Override
    public void mute() {
        int mute = 1;
        if (muteValue == 1) {
            mute = 0;
        }
        mTuyaSmartCamera.setMute(ICameraP2P.PLAYMODE.LIVE, mute, new OperationDelegateCallBack() {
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
     * Posts the same message 2054 as setVideoClarity, so the handler treats a read and a change
     * alike.
     */
    @Override
    public void getVideoClarity() {
        mTuyaSmartCamera.getVideoClarity(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mVideoClarity = Integer.valueOf(data);
                mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2054, 0, isHDOn()));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2054, 1));
            }
        });

    }

    /**
     * Unlike the setters this is synchronous; the value is read from the camera object and posted
     * at once.
     */
    @Override
    public void getMuteValue() {
        muteValue = mTuyaSmartCamera.getMute(ICameraP2P.PLAYMODE.LIVE);
        mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2024, 0, muteValue));
    }

    private boolean isHDOn() {
        return mVideoClarity == 4;
    }

    @Override
    public boolean isMuting() {
        return muteValue == 1;
    }

    /**
     * Always asks for 0 whatever muteValue holds, so calling it when already unmuted only re-sends
     * the same state.
     */
    @Override
    public void setUnMuteValue() {
        int mute = 0;
        mTuyaSmartCamera.setMute(ICameraP2P.PLAYMODE.LIVE, mute, new OperationDelegateCallBack() {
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
     * Each call makes a new CameraBusiness request; how the result is used depends on the
     * inherited sdkProvider, and any value other than 1 or 2 posts no message at all.
     */
    @Override
    public void requestCameraInfo() {
        mCameraBusiness = new CameraBusiness();
        mCameraBusiness.requestCameraInfo(mDeviceBean.getDevId(), new Business.ResultListener<CameraInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String s) {
                L.d(TAG, "requestCameraInfo failue");
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2053, 1));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String s) {
                L.d(TAG, "requestCameraInfo success");
                // Runs before the null check because setLocalCallMode tests the bean for null
                // itself.
                setLocalCallMode(cameraInfoBean);
                if (cameraInfoBean != null) {
                    mVideoNum = cameraInfoBean.getVideoNum();
                }
                // Provider 1 needs only a P2P id; it sets p2pType to 1 and does not call
                // createDevice.
                if (sdkProvider == 1) {
                    if (cameraInfoBean == null || cameraInfoBean.getP2pId() == null) {
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2053, 1));
                        return;
                    }
                    mP2pId = cameraInfoBean.getP2pId();
                    mLocalKey = mDeviceBean.getLocalKey();
                    mPwd = cameraInfoBean.getPassword();
                    p2pType = 1;
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2053, 0));
                } else if (sdkProvider == 2) {
                    // Provider 2 also needs the P2P config, from which the init string, key and
                    // ICE token are read below.
                    if (cameraInfoBean == null || cameraInfoBean.getP2pId() == null || cameraInfoBean.getP2pConfig() == null) {
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2053, 1));
                        return;
                    }

                    Map<String, String> map = new HashMap<>();
                    map.put("requestCameraInfo", cameraInfoBean.toString());
                    map.put("devId", getDevId());
                    // Logs the full camera info together with the device id before the fields are
                    // taken from it.
                    StateServiceUtil.sendAPMLog("c38600ee9d351c501d331287ea2d1d29", map);

                    if (cameraInfoBean.getP2pId() != null) {
                        // Only the first comma-separated part is kept, for example "A,B" gives
                        // "A".
                        mP2pId = cameraInfoBean.getP2pId().split(",")[0];
                    }

                    mP2p3Id = cameraInfoBean.getId();

                    p2pType = cameraInfoBean.getP2pSpecifiedType();

                    mlocalId = TuyaHomeSdk.getUserInstance().getUser().getUid();

                    mInitString = cameraInfoBean.getP2pConfig().getInitStr();
                    mP2pKey = cameraInfoBean.getP2pConfig().getP2pKey();
                    if (cameraInfoBean.getP2pConfig().getIces() != null) {
                        token = cameraInfoBean.getP2pConfig().getIces().toString();
                    }
                    // The key is appended after a colon, so init "X" and key "K" give "X:K";
                    // createDevice needs this joined form.
                    mInitString = mInitString + ":" + mP2pKey;

                    mLocalKey = mDeviceBean.getLocalKey();
                    mPwd = cameraInfoBean.getPassword();
                    //create device information
                    createDevice();

                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2053, 0));
                }
            }
        });

    }

    /**
     * Stores the camera's default call mode and hardware capability locally when no call mode is saved yet.
     */
    private void setLocalCallMode(CameraInfoBean cameraInfoBean) {
        // A saved call mode wins; the camera's defaults are derived only when the stored value is
        // -1 or missing, and only when the bean has a call-mode list. For call modes [1,2] and
        // capabilities [3], it writes callmode 1, callmode_count 2, hardwareCapability 3 and
        // hardwareCapability_count 1. An empty call-mode list writes -1, so the next call derives
        // the defaults again.
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
        callmode = sharedPreferencesUtil.getIntValue("callmode", -1);

        if (callmode == -1) {
            int callmode_count = -1;
            int hardwareCapability_count = -1;
            int hardwareCapability = -1;
            if (cameraInfoBean != null && cameraInfoBean.getAudioAttributes() != null && cameraInfoBean.getAudioAttributes().getCallMode() != null) {
                if (cameraInfoBean.getAudioAttributes().getCallMode().size() > 0) {
                    callmode = cameraInfoBean.getAudioAttributes().getCallMode().get(0);
                    callmode_count = cameraInfoBean.getAudioAttributes().getCallMode().size();
                } else {
                    callmode = -1;
                }

                if (cameraInfoBean.getAudioAttributes().getHardwareCapability().size() > 0) {
                    hardwareCapability_count = cameraInfoBean.getAudioAttributes().getHardwareCapability().size();
                    hardwareCapability = cameraInfoBean.getAudioAttributes().getHardwareCapability().get(0);
                } else {
                    hardwareCapability_count = -1;
                }
                sharedPreferencesUtil.putIntValue("callmode", callmode);
                sharedPreferencesUtil.putIntValue("callmode_count", callmode_count);
                sharedPreferencesUtil.putIntValue("hardwareCapability", hardwareCapability);
                sharedPreferencesUtil.putIntValue("hardwareCapability_count", hardwareCapability_count);
            }
        }
    }

    @Override
    public int callMode() {
        // Reads preferences on every call and returns -1 when nothing has been stored for this
        // device.
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
        return sharedPreferencesUtil.getIntValue("callmode", -1);
    }

    @Override
    public int getsdkProvider() {
        return sdkProvider;
    }

    /**
     * create device information
     */
    private void createDevice() {
        if (2 == p2pType) {
            if (TextUtils.isEmpty(mP2pId) || TextUtils.isEmpty(mInitString)) {
                return;
            }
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

        } else if (4 == p2pType) {
            if (TextUtils.isEmpty(mP2p3Id)) {
                return;
            }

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
    }

    /**
     * With no P2P id this only starts the info request, and the caller must call again after 2053
     * arrives. Otherwise it connects only when neither this model's guard nor the camera object
     * reports a connection in progress. If the camera object is already connecting, the guard
     * stays set until a CONNECT notification clears it.
     */
    @Override
    public void connectIPC() {
        if (mP2pId == null) {
            requestCameraInfo();
        } else {
            if (!isConnecting) {
                isConnecting = true;
                if (!mTuyaSmartCamera.isConnecting()) {
                    mTuyaSmartCamera.connect(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2033, 0));
                            CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(DoorBellCameraPanelModel.this));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            // On failure the camera's error code travels as the message object,
                            // and isConnecting is left set.
                            mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2033, 1, errCode));
                        }
                    }, mP2pId, mPwd, mLocalKey, token, mDeviceBean.getPv());
                }

            }
        }
    }

    /**
     * Results are ignored; no message is posted for a disconnect.
     */
    @Override
    public void disconnectIPC() {
        if (mTuyaSmartCamera != null) {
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
     * The wireless-wake and Wi-Fi methods all reach the MQTT camera; without one the queries
     * return false and the commands do nothing.
     */
    @Override
    public boolean isSupportWirelessWake() {
        return null != mMQTTCamera && mMQTTCamera.isSupportWirelessAwake();
    }

    @Override
    public boolean isWirelessWake() {
        return null != mMQTTCamera && (boolean) mMQTTCamera.isWirelessAwakeValue();
    }

    @Override
    public void enableWirelessWake() {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableWirelessWake();
        }
    }

    @Override
    public void requestWifiSignal() {
        if (null != mMQTTCamera) {
            mMQTTCamera.requestWifiSignal();
        }
    }

    @Override
    public int getVideoNum() {
        return mVideoNum;
    }

    @Override
    public boolean isTalkBacking() {
        return mTuyaSmartCamera.isTalking();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean isSupportElectric() {
        return null != mMQTTCamera && mMQTTCamera.isSupportElectric();
    }

    @Override
    public Object getElectricValue() {
        // Returns a boxed 0 when there is no MQTT camera.
        return null != mMQTTCamera ? mMQTTCamera.getElectricValue() : 0;
    }

    /**
     * Only an Integer value is returned; null or any other type yields 0. The value round-trips
     * through a string before it is parsed.
     */
    @Override
    public int getElectricModelValue() {
        Object o = null != mMQTTCamera ? mMQTTCamera.getElectricModeValue() : null;
        if (o instanceof Integer) {
            String n = String.valueOf(o);
            return Integer.parseInt(n);
        }
        return 0;
    }

    @Override
    public void stopPlayMonitor() {
        mTuyaSmartCamera.stopPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    /**
     * Both outcomes use sendSuccessEvent; the isTalking flag it carries, true after success and
     * false after failure, tells them apart. The handler gets 2022 or 2021.
     */
    @Override
    public void startTalkBack() {
        mTuyaSmartCamera.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isTalking = true;
                mHandler.sendEmptyMessage(2022);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.START, isTalking, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isTalking = false;
                mHandler.sendEmptyMessage(2021);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.START, isTalking, System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }

    /**
     * Success and failure alike clear isTalking and post 2023, so the view always leaves talk
     * mode.
     */
    @Override
    public void stopTalkBack() {
        mTuyaSmartCamera.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isTalking = false;
                mHandler.sendEmptyMessage(2023);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.STOP, isTalking, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isTalking = false;
                mHandler.sendEmptyMessage(2023);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.STOP, isTalking, System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }

    /**
     * Asks the camera object instead of the isRecording field, which the record callbacks keep
     * separately.
     */
    @Override
    public boolean isRecording() {
        return mTuyaSmartCamera.isRecording();
    }

    /**
     * Success sets isRecording and posts 2019; failure clears it and posts 2018. Both broadcast a
     * record-start event.
     */
    private void startVideoRecord(String path, String fileName) {
        mTuyaSmartCamera.startRecordLocalMp4(path, fileName, mContext, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isRecording = true;
                mHandler.sendEmptyMessage(2019);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isRecording = false;
                mHandler.sendEmptyMessage(2018);
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.START, "", "", System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }

    /**
     * On success the string the camera returns in data is posted as the object of 2020 with 0;
     * failure posts 2020 with 1. Both outcomes clear isRecording.
     */
    @Override
    public void stopVideoRecord(int ret) {
        mTuyaSmartCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isRecording = false;
                mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2020, 0, data));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isRecording = false;
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2020, 1));
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.STOP, "", "", System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }

    @Override
    public String getDeviceName() {
        return null != mDeviceBean ? mDeviceBean.getName() : null;
    }

    @Override
    public String getProductId() {
        return null != mDeviceBean ? mDeviceBean.getProductId() : null;
    }

    /**
     * The base class handles the notification first, then the action selects a handler. Frame data
     * and cloud video info both post 2052, the two electric actions both post 2098, and a SESSION
     * notification is posted as a connect failure 2033. Firmware events are handled only while the
     * inherited isFont is true, and any other action is ignored.
     */
    @Override
    public void onEventMainThread(CameraNotifyModel nofitymodel) {
        L.d(TAG, "CameraNotifyModel " + nofitymodel.toString());
        super.onEventMainThread(nofitymodel);
        switch (nofitymodel.getAction()) {
            case CONNECT:
                connectEventDeal(nofitymodel);
                break;
            case FRAME_DATA:
                mHandler.sendEmptyMessage(2052);
                break;
            case CLOUD_VIDEO:
                if (nofitymodel.getSubAction() == CameraNotifyModel.SUB_ACTION.VIDEO_INFO) {
                    mHandler.sendEmptyMessage(2052);
                }
                break;
            case SNAP_OPERATION:
                snapShootEventDeal();
                break;
            case RECORD_OPERATION:
                recordEventDeal(nofitymodel);
                break;
            case TALK_OPERATION:
                talkEvent(nofitymodel);
                break;
            case PREVIEW:
                previewEventDeal(nofitymodel);
                break;
            case WIFI_SIGNAL:
                parseWifiSignal(nofitymodel);
                break;
            case WIRELESS_AWAKE:
                parseWirelessAwake(nofitymodel);
                break;
            case ELECTRIC:
                mHandler.sendEmptyMessage(2098);
                break;
            case SESSION:
                mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2033, 1, nofitymodel.getErrorMsg()));
                break;
            case ELECTRIC_MODE:
                mHandler.sendEmptyMessage(2098);
                break;
            case FIRMWARE_UPGRADE:
                if (isFont) {
                    firmwareVersionDeal(nofitymodel);
                }
                break;
            default:
                break;
        }
    }

    /**
     * On START, when the stored call mode is 1 and the model is not muted, mute() is issued right
     * after the talk request and does not wait for it to succeed. Because muteValue is not 1
     * there, mute() toggles to 1.
     */
    private void talkEvent(CameraNotifyModel nofitymodel) {
        switch (nofitymodel.getSubAction()) {
            case START:
                startTalkBack();
                if (callMode() == 1 && !isMuting()) {
                    mute();
                }
                break;
            case STOP:
                stopTalkBack();
                break;
        }
    }

    private void recordEventDeal(CameraNotifyModel nofitymodel) {
        switch (nofitymodel.getSubAction()) {
            case START:
                // The file name is the current time in milliseconds, so each recording gets a
                // distinct name in the device's record folder.
                String videoPath = IPCCameraUtils.recordPath(getDevId());
                startVideoRecord(videoPath, String.valueOf(System.currentTimeMillis()));
                break;
            case STOP:
                stopVideoRecord(0);
                break;
        }
    }


    /**
     * Only REQUEST_STATUS is forwarded, as 3010 with the notification's object.
     */
    private void firmwareVersionDeal(CameraNotifyModel nofitymodel) {
        switch (nofitymodel.getSubAction()) {
            case REQUEST_STATUS:
                L.d(TAG, "get a firmwareVersionDeal REQUEST_STATUS");
                resultSuccess(3010, nofitymodel.getObj());
                break;
        }
    }

    /**
     * Captures a live-mode image into the device's snapshot path and posts 2017 with 0 or 1;
     * nothing happens without a camera object.
     */
    private void snapShootEventDeal() {
        if (mTuyaSmartCamera != null) {
            String path = IPCCameraUtils.recordSnapshotPath(getDevId());
            mTuyaSmartCamera.snapshot(path, mContext, ICameraP2P.PLAYMODE.LIVE, new OperationDelegateCallBack() {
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

    /**
     * Status 1 posts the signal object as a string (String.valueOf turns null into "null"), status
     * 2 posts error 1999, and other statuses are ignored.
     */
    private void parseWifiSignal(CameraNotifyModel nofitymodel) {
        switch (nofitymodel.getStatus()) {
            case 1:
                String percent = String.valueOf(nofitymodel.getObj());
                resultSuccess(2000, percent);
                break;
            case 2:
                resultError(1999, nofitymodel.getErrorCode(), nofitymodel.getErrorMsg());
                break;
        }
    }

    /**
     * Only START notifications count. A successful start posts 2041 with 0 and then calls
     * connectPlayback; a failed one posts 2041 with 1 and the error message.
     */
    private void previewEventDeal(CameraNotifyModel nofitymodel) {
        if (nofitymodel.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            switch (nofitymodel.getStatus()) {
                case 1:
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2041, 0));
                    mTuyaSmartCamera.connectPlayback();
                    break;
                case 2:
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2041, 1, nofitymodel.getErrorMsg()));
                    break;
            }
        }
    }

    /**
     * A successful SET_STATUS reports the MQTT camera's current wake value under 2050 and not a
     * value from the notification; failure reports 2051.
     */
    private void parseWirelessAwake(CameraNotifyModel nofitymodel) {
        if (nofitymodel.getSubAction() == CameraNotifyModel.SUB_ACTION.SET_STATUS) {
            switch (nofitymodel.getStatus()) {
                case 1:
                    resultSuccess(2050, mMQTTCamera.isWirelessAwakeValue());
                    break;
                case 2:
                    resultError(2051, nofitymodel.getErrorCode(), nofitymodel.getErrorMsg());
                    break;
            }
        }
    }

    private void connectEventDeal(CameraNotifyModel nofitymodel) {
        // Cleared before the status is checked, so a CONNECT notification with any status lets
        // connectIPC try again.
        isConnecting = false;
        switch (nofitymodel.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2033, 0));
                break;
            case 2:
                mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2033, 1, nofitymodel.getErrorMsg()));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isConnect() {
        // Reports the camera object's connecting state, not this model's isConnecting guard.
        return mTuyaSmartCamera.isConnecting();
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first, then both business helpers, and finally the static factory
        // call, which is not tied to this model instance.
        super.onDestroy();
        if (mCameraBusiness != null) {
            mCameraBusiness.onDestroy();
        }
        if (mHBusiness != null) {
            mHBusiness.onDestroy();
        }
        TuyaSmartCameraP2PFactory.onDestroyTuyaSmartCamera();
    }


}
