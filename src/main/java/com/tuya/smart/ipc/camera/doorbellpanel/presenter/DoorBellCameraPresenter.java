/*
 * Drives the doorbell camera panel: the view calls public methods for user actions and lifecycle
 * events, these forward to the panel model, and the model's results come back as Message codes on
 * the shared mHandler, which handleMessage routes to view updates or to the next step. The usual
 * start path is onResume, then checkDeviceOnline, then a direct connect or a wireless wake, then
 * connectIPCCallback starts playback and monitorCallback reads clarity, mute and Wi-Fi state.
 * Full-screen state, the wake-up flag and keepConnect change how taps, mute and pause behave, and
 * self-posted delayed messages drive the toolbar hide, the wake timeout and the recording timer.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.ota.OTAManagerUtils;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;
import com.tuya.smart.utils.ToastUtil;

public class DoorBellCameraPresenter<T>
        extends BasePresenter
        {
    private static final String TAG = "DoorBellCameraPresenter";

    /**
     * Product id for which checkDeviceOnline connects at once, skipping both the online check and
     * the wake step.
     */
    private static final String PID = "6XYuEoTdn7599A4x";
    /**
     * Delay in milliseconds before the full-screen toolbar hides again after rotation or a tap.
     */
    private static final int MESSAGE_DELAY_LONG = 3000;
    /**
     * Tick of the recording timer loop driven by message 2036, in milliseconds.
     */
    private static final int MESSAGE_DELAY_SHORT = 1000;
    /**
     * Battery bands for the raw value when the mode is not 1: below 40 uses camera_electric_2, 40
     * to 69 uses camera_electric_1, 70 and up uses camera_electric_3.
     */
    private static final int BATTERY_PERCENT_LOW = 40;
    private static final int BATTERY_PERCENT_MEDIUM = 70;
    /**
     * Private codes this presenter posts to its own handler, handled beside the model's result
     * codes.
     */
    private static final int MSG_HIDE_SCREEN_OPERATE = 9012;
    private static final int MSG_REQUEST_WIFI_SIGNAL = 9015;
    private static final int MSG_WAITING_WAKE_UP = 9018;
    /**
     * 15 s wait for a provider-1 wake result; 2050 or 2051 remove it before it fires.
     */
    private static final int WAITING_WAKE_UP_DELAY_TIME = 15 * 1000;

    /**
     * Mode passed to stopVideoRecord: onPause uses 0, the public stopVideoRecord uses 1.
     */
    public static final int STOP_RECORD_MODE0 = 0;
    public static final int STOP_RECORD_MODE1 = 1;

    public static final String EXTRA_CAMERA_NAME = "extra_camera_name";
    public static final int REQUEST_CAMERA_PLAYBACK = 910;
    public static final int REQUEST_CAMERA_SETTING = 909;

    private IDoorBellCameraPanelModel mModel;
    private IDoorBellCameraView mView;
    private Context mContext;
    /**
     * When true, onPause stops playback but leaves the IPC connection open.
     */
    private boolean keepConnect;
    /**
     * Set true by wakeUpTimeOutCallBack; this class never clears it.
     */
    boolean wakeUpFail = false;

    //视频播放全屏状态
    private boolean mIsAllScreen = false;
    // opened from a doorbell wake-up
    private boolean mDoorbellWakeUp = false;

    public void setKeepConnect(boolean keepConnect)
    {
        this.keepConnect = keepConnect;
    }

    /**
     * The model receives this presenter's mHandler, so its results arrive in handleMessage;
     * cameraWaitingPage becomes the flag that makes monitorCallback turn sound on instead of
     * reading the stored mute value.
     */
    public DoorBellCameraPresenter(Context context, String devId, boolean cameraWaitingPage, IDoorBellCameraView cameraView) {
        super(context);
        mContext = context;
        mView = cameraView;
        mDoorbellWakeUp = cameraWaitingPage;
        mModel = new DoorBellCameraPanelModel(context, mHandler, devId);
    }

    /**
     * Runs after every successful connect; the check is skipped only for a shared device that is
     * offline.
     */
    public void checkCameraVersion()
    {
        //            Check if the device firmware can be upgraded
        if (!mModel.isShare() || mModel.inOnline())
            OTAManagerUtils.checkUpgradeFirmware(mContext, mModel.getDevId());
    }

    /**
     * Runs on every resume: the fixed PID connects directly, an online device goes through the
     * wake logic, and an offline one gets the no-device view.
     */
    public void checkDeviceOnline() {
        L.d("TuyaCameraPlayer", "checkdeviceonline");
        if (PID.equals(getProductId())) {
            connect();
        } else if (mModel.inOnline()) {
            enableWirelessWake();
        } else {
            mView.noDeviceOnline();
            removeMessage();
        }
    }

    public int getSdkProvider()
    {
        return mModel.getSdkProvider();
    }

    public boolean checkCameraInit()
    {
        return mModel.isInitCamera();
    }

    /**
     * Picks label, percent text and icon. Mode 1 always uses camera_electric_0. In other modes
     * value 0 shows the charging label, and e.g. 55 falls in 40 to 69 and gets camera_electric_1.
     * The bands test the raw value, while the text shows the value converted by
     * Constants.displayElectircValue.
     */
    public void displayElectricView() {
        if (mModel.isSupportElectric()) {
            int evalue = (int) mModel.getElectricValue();
            int elctricPecent = Constants.displayElectircValue(evalue);
            int electricMode = getElectricMode(); // 当前是用电池还是外接电源
            int resId;
            if (electricMode == 1) {
                resId = R.drawable.camera_electric_0;
                if (evalue == 0) {
                    mView.showElectricView(R.string.ipc_electric_power_charging, "", resId);
                } else {
                    mView.showElectricView(R.string.ipc_electric_percentage, elctricPecent + "%", resId);
                }
            } else {
                String electricValue = elctricPecent + "%";
                if (evalue == 0) {
                    resId = R.drawable.camera_electric_0;
                    mView.showElectricView(R.string.ipc_electric_power_charging, "", resId);
                } else if (evalue > 0 && evalue < BATTERY_PERCENT_LOW) {
                    resId = R.drawable.camera_electric_2;
                    mView.showElectricView(R.string.ipc_electric_percentage, electricValue, resId);
                } else if (evalue >= BATTERY_PERCENT_LOW && evalue < BATTERY_PERCENT_MEDIUM) {
                    resId = R.drawable.camera_electric_1;
                    mView.showElectricView(R.string.ipc_electric_percentage, electricValue, resId);
                } else {
                    resId = R.drawable.camera_electric_3;
                    mView.showElectricView(R.string.ipc_electric_percentage, electricValue, resId);
                }
            }
        } else {
            mView.hideElectricView();
        }
    }

            /**
             * Redoes only the missing step: with a live connection it restarts the stream,
             * otherwise it reruns the wake/connect logic.
             */
            public void doRetry() {
                if (mModel.isConnect()) {
                    mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
                    mModel.playMonitor();
                } else {
                    enableWirelessWake();
                }
            }

    private void removeMessage() {

    }

    /**
     * Provider 2 sends the wake and connects in one go. Provider 1 only sends the wake request,
     * shows the awakening text and arms the 15 s timeout, then waits for 2050 or 2051. Any other
     * provider value does nothing.
     */
    private void enableWirelessWake() {
        if (2 == mModel.getsdkProvider()) {
            if (isSupportWirelessWake() && !mModel.isConnect()) {
                mModel.enableWirelessWake();
                connect();
            } else if (mModel.isConnect()) {
                mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
                mModel.playMonitor();
            } else {
                connect();
            }
        } else if (1 == mModel.getsdkProvider()) {
            // A device that already reports itself awake skips the wake request and falls through
            // to a plain connect.
            if (isSupportWirelessWake() && !isWirelessWake() && !mModel.isConnect()) {
                mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_awake));
                mModel.enableWirelessWake();
                mHandler.sendEmptyMessageDelayed(MSG_WAITING_WAKE_UP, WAITING_WAKE_UP_DELAY_TIME);
            } else if (mModel.isConnect()) {
                mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
                mModel.playMonitor();
            } else {
                connect();
            }
        }
    }

    private boolean isWirelessWake(){
        return mModel.isWirelessWake();
    }

    private boolean isSupportWirelessWake(){
        return mModel.isSupportWirelessWake();
    }

    public void generateMonitor(Object monitor){
        mModel.generateCameraView(monitor);
    }

    /**
     * Only in full screen and not while recording: toggles the toolbar and restarts the 3 s hide
     * timer, removing any pending hide first so that each tap restarts the wait.
     */
    public void videoViewClick() {
        if (mIsAllScreen && !mModel.isRecording()) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
            mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_LONG);

        }
    }

    public void monitorQualityShift() {
        mModel.setVideoClarity();
    }

    /**
     * Clarity switching is offered unless the video count is 1 or -1; a count of 2, for example,
     * returns true.
     */
    public boolean isClickClarity() {
        int videoNum = mModel.getVideoNum();
        return videoNum != 1 && videoNum != -1;
    }

            /**
             * handleMessage routes the outcome, code 2033, to connectIPCCallback, which continues
             * to playback.
             */
            public void connect() {
                L.d("TuyaCameraPlayer", "connect --------------");
                mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_errmsg_stream_connect));
                mModel.connectIPC();
            }

    /**
     * Toggles talk-back. Without record permission only a toast appears and nothing starts.
     */
    public void talkBackClick() {
        if (mModel.isTalkBacking()) {
            mModel.stopTalkBack();
        } else {
            if (PermissionChecker.hasRecordPermission()) {
                mModel.startTalkBack();
                // 默认是免提通话，说话的时候就自动关闭免提功能
                if (mModel.callMode() == 1 && !mModel.isMuting()) {
                    mModel.mute();
                }
            } else {
                ToastUtil.shortToast(mContext, R.string.pps_not_recording);
            }
        }
    }

    /**
     * In call mode 1, unmuting while talk-back runs first stops talk-back; mute() is then called
     * in every case.
     */
    public void muteClick() {
        if (mModel.callMode() == 1 && mModel.isMuting()) {
            if (mModel.isTalkBacking()) {
                mModel.stopTalkBack();
            }
        }
        mModel.mute();
    }

    public void generateCameraView(T view){
        mModel.generateCameraView(view);
    }

    /**
     * Runs as a posted task on the handler; landscape counts as full screen and arms the toolbar
     * hide, portrait cancels it.
     */
    public void onConfigurationChanged(final Configuration newConfig) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
                mIsAllScreen = !isPortrait;
                if (mIsAllScreen) {
                    mView.fullScreen();
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_LONG);
                } else {
                    mView.portraitScreen();
                    mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
                }
            }
        });
    }

    public boolean isAllScreenStatus() {
        return mIsAllScreen;
    }

    public int getElectricMode() {
        return mModel.getElectricModelValue();
    }

    public boolean isRecording() {
        return mModel.isRecording();
    }

    public void stopVideoRecord() {
        if (mModel.isRecording()) {
            mModel.stopVideoRecord(STOP_RECORD_MODE1);
        }
    }

            /**
             * Resumes the model first, then reruns the whole online, wake and connect path.
             */
            public void onResume() {
                mModel.onResume();
                checkDeviceOnline();
            }

    /**
     * Tears down only an online device: sound muted, talk-back and recording stopped, then the
     * stream, and the connection dropped unless keepConnect is set.
     */
    public void onPause() {
        mModel.onPause();
        if (mModel.inOnline()) {
            if (!mModel.isMuting()) {
                mModel.mute();
            }
            if (mModel.isTalkBacking()) {
                mModel.stopTalkBack();
            }
            if (mModel.isRecording()) {
                mModel.stopVideoRecord(STOP_RECORD_MODE0);
            }
            mModel.stopPlayMonitor();
            if (!keepConnect) {
                mModel.disconnectIPC();
            }
        }
        removeMessage();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        // Clearing pending messages first keeps the toolbar, wake and record-tick timers from
        // firing after teardown.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        mModel.onDestroy();
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    public String getProductId() {
        return mModel.getProductId();
    }

    public String getDeviceId(){
        return mModel.getDevId();
    }

    /**
     * Posts instead of calling the model, so the Wi-Fi request runs from handleMessage.
     */
    public void displayWifi(){
        mHandler.sendEmptyMessage(MSG_REQUEST_WIFI_SIGNAL);
    }

    private void getVideoClarity(){
        mModel.getVideoClarity();
    }

    private void getMuteValue() {
        mModel.getMuteValue();
    }

    /**
     * Each case handles a model result or a self-posted timer; every message is then also passed
     * to the base handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST_WIFI_SIGNAL:
                mModel.requestWifiSignal();
                break;
            case MSG_HIDE_SCREEN_OPERATE:
                mView.screenToolBarShow(false);
                break;

        case 2033:
                connectIPCCallback(msg);
                break;

                case 2098:
                    displayElectricView();
                    break;

            case 2070:
                handleupdateDeviceName();
                break;

            case 2041:
                monitorCallback(msg);
                break;

            case 2014:
                qualityUpdateCallback(msg);
                break;

            case 2024:
                muteCallback(msg);
                break;

            // Recording started: starts the 1 s tick loop carried by code 2036.
            case 2019:
                mView.hideLoading();
                mView.startRecordRefresh();
                mHandler.sendEmptyMessageDelayed(2036, MESSAGE_DELAY_SHORT);
                break;

            // Recording failed: stops the tick loop.
            case 2018:
                mView.hideLoading();
                mView.showToast(R.string.fail);
                mView.stopRecordRefresh();
                mHandler.removeMessages(2036);
                break;

            case 2017:
                snapCallback(msg);
                break;

                // Talk-back button state 2 on success; 2021 and 2023 set state 1.
                case 2022:
                mView.setBtTalkbackStatus(2);
                mView.showToast(R.string.success);
                break;

                case 2021:
                mView.setBtTalkbackStatus(1);
                mView.showToast(R.string.fail);
                break;

                case 2023:
                mView.setBtTalkbackStatus(1);
                break;

            // Recording saved: stops the model's timer and the tick loop.
            case 2020:
                mView.hideLoading();
                mModel.stopRecordTime();
                mView.showToast(R.string.pps_video_saved);
                mView.stopRecordRefresh();
                mHandler.removeMessages(2036);
                break;

                case 3010:
                versionCheckSuccCallback(msg);
                break;

                // Adds one to the count and re-posts itself each second until 2018, 2020 or
                // onDestroy removes it.
                case 2036:
                mModel.addRecordTimeCount();
                mView.updateRecordTime(mModel.getCurrentRecordTime());
                mHandler.sendEmptyMessageDelayed(2036, MESSAGE_DELAY_SHORT);
                break;

            case 2054:
                monitorQualityShiftCallback(msg);
                break;

            case MSG_WAITING_WAKE_UP:
                L.d("TuyaCameraPlayer", "wakeUpTimeOutCallBack " + isWirelessWake());
                wakeUpTimeOutCallBack();
                break;

            // Wake result for provider 1: cancels the timeout; if already connected only the wake
            // layout is removed, an awake device reports success, otherwise the connection is
            // closed and the wake prompt is shown again.
            case 2050:
                if(1 == mModel.getsdkProvider()) {
                    mHandler.removeMessages(MSG_WAITING_WAKE_UP);
                    if (mModel.isConnect()) {
                        mView.removeWakeUpLayout();
                        break;
                    }
                    L.d("TuyaCameraPlayer", "mModel.isWirelessWake() " + isWirelessWake());
                    if (isWirelessWake())
                        mView.enableWirlessAwakeSucc();
                    else {
                        mModel.disconnectIPC();
                        mView.showWirelessWake();
                    }
                }
                break;

            case 2051:
                mHandler.removeMessages(MSG_WAITING_WAKE_UP);
                mView.showWirelessWake();
                break;

            // Passing null clears the Wi-Fi display.
            case 1999:
                updateWifiSignalCallback(null);
                break;

            case 2052:
                L.d("TuyaCameraPlayer", "MSG_FRAME_DATA ");
                break;

        case 2000:
            updateWifiSignalCallback(msg);
                break;

        case 2053: // Get device information callback
            handleGetCameraInfo(msg); // 获取到设备信息的回调-正常情况是先去获取信息，然后再去播放连接
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * msg.obj must be a Result wrapping an UpgradeInfoBean; the notice appears only when the
     * upgrade status is 1.
     */
    private void versionCheckSuccCallback(Message msg) {
        Result result = (Result) msg.obj;
        UpgradeInfoBean bean = (UpgradeInfoBean) result.obj;
        if(bean != null){
            if (bean.getUpgradeStatus() == 1) {
                //have device upgrades info, display red point
                mView.versionCheckSuccCallback(bean);
            }
        }
    }

    private void handleupdateDeviceName(){
        mView.updateTitle(getDeviceName());
    }

    /**
     * arg1 0 means the info arrived and the connect step follows; any other value shows the
     * failure view.
     */
    private void handleGetCameraInfo(Message msg){
        int code = msg.arg1;
        if (0 == code) {
            // get camera callback succeeded, connecting
            L.d("DoorBellCameraPresenter", "getCameraInfo success");
            connect();
        } else {
            L.d("DoorBellCameraPresenter", "getCameraInfo failure");
            mView.showNoPreviewUI(mContext.getString(R.string.ipc_errmsg_stream_connectfail));
        }
    }

    private void snapCallback(Message msg){
        mView.hideLoading();
        if (msg.arg1 == 0) {
            mView.showToast(mContext.getString(R.string.pps_photo_saved));
        } else {
            mView.showToast(R.string.fail);
        }
    }

    /**
     * msg.obj must be a Result whose payload is a Boolean, or the cast fails.
     */
    private void qualityUpdateCallback(Message msg){
        Result result = (Result) msg.obj;
        boolean isHigh = (boolean) result.getObj();
        mView.updateMonitorQualityBt(isHigh);
    }

    /**
     * Only arg1 0 updates the button, with a Boolean in msg.obj.
     */
    private void monitorQualityShiftCallback(Message msg){
        if (msg.arg1 == 0) {
            boolean b = (boolean) msg.obj;
            mView.updateMonitorQualityBt(b);
        }
    }

    /**
     * Success with value 1 gives button state 2, success with any other value gives 1, and a
     * non-zero arg1 also leaves 1.
     */
    private void muteCallback(Message msg){
        int option = msg.arg1;
        int muteMode = 1;
        if (option == 0) {
            int mute = (int) msg.obj;
            if (mute == 1) {
                muteMode = 2;
            } else {
                muteMode = 1;
            }
        }
        mView.setBtMuteStatus(muteMode);
    }

    /**
     * A null msg, as sent for 1999, or a null obj clears the display; a Result with a null payload
     * leaves the display unchanged.
     */
    private void updateWifiSignalCallback(Message msg){
        if (msg != null && msg.obj != null) {
            Result result = (Result) msg.obj;
            if (result.getObj()!= null) {
                mView.updateWifiSignal(String.valueOf(result.getObj()));
            }
        } else {
            mView.updateWifiSignal(null);
        }
    }

    /**
     * arg1 1 means the preview failed; any other value counts as started and triggers the reads of
     * clarity, mute and Wi-Fi. When opened from a doorbell wake-up, sound is switched on instead
     * of read from the device.
     */
    private void monitorCallback(Message msg){

        if (msg.arg1 == 1) {
            mView.showNoPreviewUI(mContext.getString(R.string.ipc_errmsg_preview_failed));
        } else {
            mView.showPreviewUI();
            getVideoClarity();
            //get mute state
            if(mDoorbellWakeUp) {
                mModel.setUnMuteValue();
            }else{
                getMuteValue();
            }
            displayWifi();
        }
    }

    /**
     * A non-zero arg1 stops at the failure view; on success playback starts, and the firmware
     * check runs only once a connection exists.
     */
    private void connectIPCCallback(Message msg){
        if (msg.arg1 != 0) {
            mView.showNoPreviewUI(mContext.getResources().getString(R.string.ipc_errmsg_stream_connectfail));
            return;
        }
        mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
        mModel.playMonitor();
        checkCameraVersion();
    }

        /**
         * Fires when no wake result came within 15 s.
         */
        private void wakeUpTimeOutCallBack(){
            wakeUpFail = true;
            mView.showWirelessWake();
        }
    }
