/*
 * Drives a doorbell camera panel over a P2P camera object. The constructor looks up the device and
 * builds the camera for provider 2. requestCameraInfo then fills the connection fields that
 * createDevice and connect read, so both should run only after its 2053 success message. Most
 * asynchronous SDK results go to the shared handler as a message whose arg is 0 on success and 1
 * on failure. onResume and onPause add and remove this object as the frame and session listener.
 * onDestroy releases the camera and the business helper and clears the connection fields.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.CameraStrategy;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.thread.UPThreadPoolManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;

import unnamed.MessageUtils;

public class DoorBellDirectCameraPanelModel extends BaseModel implements OnP2PCameraListener,
        IDoorBellDirectCameraPanelModel {
    /**
     * Looked up by id in the constructor. It is null when the id is unknown; then no camera is
     * built and the device getters return null or false.
     */
    protected DeviceBean mDeviceBean;

    /**
     * Set only to 2 in the constructor, where it picks the camera class through CameraStrategy.
     */
    protected int sdkProvider;

    /**
     * Built by reflection and left null if that fails. Each method that uses it checks for null
     * first, so a missing camera turns those calls into no-ops.
     */
    protected ICameraP2P mTuyaSmartCamera;

    /**
     * These connection fields stay null until a successful requestCameraInfo assigns them.
     */
    private String mP2pId = null;
    private String mInitString = null;
    private String mP2pKey = null;

    /**
     * Uid of the signed-in user, taken in requestCameraInfo; it stays null when no user is signed
     * in.
     */
    private String mlocalId = null;
    private String token = null;
    private String mP2p3Id = null;
    private String mPwd;

    /**
     * Holds -1 until the camera info arrives. createDevice acts only on 2 or 4, so with -1 it
     * posts nothing.
     */
    private int p2pType = -1;
    private String mLocalKey;

    /**
     * isTalking and isPlaying change only inside SDK callbacks, so they show the last confirmed
     * state, not the last request.
     */
    private boolean isTalking;
    private boolean isPlaying;
    /**
     * Mute mode read once at construction; stopMute compares the current mode against it.
     */
    private int callMode;

    private CameraBusiness mCameraBusiness;

    public DoorBellDirectCameraPanelModel(Context mContext, String devId, SafeHandler mHandler) {
        super(mContext, mHandler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // With no device record the camera screen is finished and every camera field stays null.
        if (mDeviceBean == null) {
            ActivityUtils.finishCamera();
        } else {
            sdkProvider = 2;
            try {
                // An exception here is printed and swallowed, leaving mTuyaSmartCamera null.
                mTuyaSmartCamera = (ICameraP2P) CameraStrategy.getCamera(sdkProvider).getConstructor().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCameraBusiness = new CameraBusiness();
            if (mTuyaSmartCamera != null) {
                callMode = mTuyaSmartCamera.getMute(null);
            }
        }
    }

    @Override
    public void generateMonitor(Object monitor) {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.generateCameraView(monitor);
        }
    }

    @Override
    public void connect() {
        if (mTuyaSmartCamera != null) {
            // Uses the id, password, local key and token from requestCameraInfo. On success it
            // posts 2033 with arg 0; on failure it posts 2033 with arg 1 and the error code as
            // obj.
            mTuyaSmartCamera.connect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2033, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2033, 1, errCode));
                }
            }, mP2pId, mPwd, mLocalKey, token);
        }
    }

    @Override
    public void disconnect() {
        // Disconnects only while the camera reports a connection; otherwise the call is skipped.
        if (mTuyaSmartCamera != null && mTuyaSmartCamera.isConnecting()) {
            mTuyaSmartCamera.disconnect(null);
        }
    }

    @Override
    public int getSdkProvider() {
        return sdkProvider;
    }

    @Override
    public boolean inOnline() {
        return mDeviceBean != null ? mDeviceBean.getIsOnline() : false;
    }

    @Override
    public boolean isShare() {
        return mDeviceBean != null ? mDeviceBean.getIsShare() : false;
    }

    @Override
    public boolean isConnect() {
        return mTuyaSmartCamera != null ? mTuyaSmartCamera.isConnecting() : false;
    }

    @Override
    public boolean isInitCamera() {
        return mTuyaSmartCamera != null;
    }

    @Override
    public String getDeviceName() {
        return mDeviceBean != null ? mDeviceBean.getName() : null;
    }

    @Override
    public String getProductId() {
        return mDeviceBean != null ? mDeviceBean.getProductId() : null;
    }

    @Override
    public String getDevId() {
        return mDeviceBean != null ? mDeviceBean.getDevId() : null;
    }

    @Override
    public String getUUID() {
        return mDeviceBean != null ? mDeviceBean.getUuid() : null;
    }

    @Override
    public void onPause() {
        // Removing the listener stops frame and session callbacks while paused; the audio mode is
        // then reset through AudioUtils.
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.removeOnP2PCameraListener();
        }
        AudioUtils.changeToNomal(mContext);
    }

    @Override
    public void onResume() {
        // Re-registers this model as the camera listener, pairing with onPause.
        if (mTuyaSmartCamera != null) {
            AudioUtils.getModel(mContext);
            mTuyaSmartCamera.registorOnP2PCameraListener(this);
        }
    }

    @Override
    public void requestCameraInfo() {
        if (mCameraBusiness != null) {
            mCameraBusiness.requestCameraInfo(mDeviceBean.getDevId(), new Business.ResultListener<CameraInfoBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String s) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2053, 1));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String s) {
                    // The response counts as success only when both the bean and its P2P config
                    // are present; anything else posts 2053 with arg 1.
                    if (cameraInfoBean != null && cameraInfoBean.getP2pConfig() != null) {
                        if (cameraInfoBean.getP2pId() != null) {
                            // The P2P id may be a comma-separated list, and only the first entry
                            // is kept: "a,b" becomes "a".
                            mP2pId = cameraInfoBean.getP2pId().split(",")[0];
                        }
                        mP2p3Id = cameraInfoBean.getId();
                        p2pType = cameraInfoBean.getP2pSpecifiedType();
                        if (TuyaHomeSdk.getUserInstance().getUser() != null) {
                            mlocalId = TuyaHomeSdk.getUserInstance().getUser().getUid();
                        }
                        mInitString = cameraInfoBean.getP2pConfig().getInitStr();
                        mP2pKey = cameraInfoBean.getP2pConfig().getP2pKey();
                        if (cameraInfoBean.getP2pConfig().getIces() != null) {
                            // The ICE list's toString form becomes the token that connect passes
                            // to the camera.
                            token = cameraInfoBean.getP2pConfig().getIces().toString();
                        }
                        // The init string is joined to the key with a colon: init "X" and key "K"
                        // give "X:K", which createDevice passes on.
                        mInitString = mInitString + ":" + mP2pKey;
                        mLocalKey = mDeviceBean.getLocalKey();
                        mPwd = cameraInfoBean.getPassword();
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2053, 0));
                    } else {
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2053, 1));
                    }
                }
            });
        }
    }

    /*
     *   创建摄像机
     */
    @Override
    public void createDevice() {
        if (mTuyaSmartCamera != null) {
            // Runs on a pool thread. Either outcome comes back to the handler as 2099 with arg 0
            // or 1.
            UPThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (2 == p2pType) {
                        // Type 2 needs both the first P2P id and the combined init string, and
                        // passes the P2P id.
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
                    } else if (4 == p2pType) {
                        // Type 4 instead passes the info bean's own id and requires only that id.
                        // Any other type posts no message at all.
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
                    }
                }
            });
        }
    }

    @Override
    public void startPlay() {
        if (mTuyaSmartCamera != null) {
            // Only success sets isPlaying and posts 3001 arg 0; failure posts 3001 arg 1 and
            // leaves the flag alone.
            mTuyaSmartCamera.startPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isPlaying = true;
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(3001, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(3001, 1));
                }
            });
        }
    }

    @Override
    public void stopPlay() {
        if (mTuyaSmartCamera != null) {
            // A failed stop is ignored: no message is posted and isPlaying stays true.
            mTuyaSmartCamera.stopPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isPlaying = false;
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
        }
    }

    @Override
    public void startTalk() {
        if (mTuyaSmartCamera != null) {
            // Talk uses empty messages with separate codes, 2022 on success and 2021 on failure,
            // instead of an arg.
            mTuyaSmartCamera.startAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isTalking = true;
                    mHandler.sendEmptyMessage(2022);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(2021);
                }
            });
        }
    }

    @Override
    public void stopTalk() {
        if (mTuyaSmartCamera != null) {
            // Both outcomes clear isTalking and post 2023, so listeners treat talk as stopped
            // either way.
            mTuyaSmartCamera.stopAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(2023);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(2023);
                }
            });
        }

    }

    @Override
    public boolean isTalking() {
        return isTalking;
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void startMute() {
        // Asks for mode 0 only when the current mode differs, so no repeated setMute call is made.
        if (mTuyaSmartCamera != null && mTuyaSmartCamera.getMute(null) != 0) {
            setCallMute(0);
        }
    }

    @Override
    public void stopMute() {
        // Asks for mode 1 only when the current mode differs from the constructor's callMode and
        // is not already 1. With callMode 1 and current 0 it sets 1; with callMode 0 and current 0
        // it does nothing.
        if (mTuyaSmartCamera != null && callMode != mTuyaSmartCamera.getMute(null) && mTuyaSmartCamera.getMute(null) != 1) {
            setCallMute(1);
        }
    }

    private void setCallMute(int mode) {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.setMute(null, mode, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // The callback data is parsed as the new mute state and posted as the obj of
                    // 2024 with arg 0.
                    int state = Integer.valueOf(data);
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2024, 0, state));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2024, 1));
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // After this, isInitCamera returns false, the device getters return null or false, and the
        // camera-using methods do nothing.
        mDeviceBean = null;
        mP2pId = null;
        mP2p3Id = null;
        mInitString = null;
        if (mCameraBusiness != null) {
            mCameraBusiness.onDestroy();
            mCameraBusiness = null;
        }
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.destroyP2P();
            mTuyaSmartCamera = null;
        }
    }

    @Override
    public void receiveFrameDataForMediaCodec(int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {

    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int nFrameRate, int nIsKeyFrame, long timestamp, long nProgress, long nDuration, Object camera) {
        // Posts 2080 with the frame timestamp for each decoded frame; the pixel buffers are not
        // read here.
        mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2080, 0, timestamp));
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
        // Every session status change, whatever its value, posts the same 2033 arg 1 message as a
        // failed connect, with a text obj instead of an error code.
        mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2033, 1, "connect failure"));
    }
}
