/*
 * Connects a cloud-storage playback screen to its model for one device. User actions such as
 * choosing a day or time piece, pausing, muting, snapshots and recording call into the model. The
 * model is built with the inherited mHandler, and the Message codes handled in handleMessage
 * update the view. Local recording is stopped before anything that changes or ends the stream:
 * switching day, going back, pausing the screen, or the stream stopping. Default playback only
 * starts if setTimeRangeBeanStartTime(-1) was called before the matching message arrives. In that
 * case isDefaultStatus stays set until the next successful play applies the mute value once.
 */
package com.tuya.smart.ipc.cloud.panel.presenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.Toast;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;
import com.tuya.smart.camera.utils.ObjectUtils;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.cloud.panel.R;
import com.tuya.smart.ipc.cloud.panel.model.CameraCloudModel;
import com.tuya.smart.ipc.cloud.panel.model.ICameraCloudModel;
import com.tuya.smart.ipc.cloud.panel.view.ICameraCloudView;
import com.tuya.smart.utils.DialogUtil;

import java.util.List;

public class CameraCloudPresenter extends BasePresenter {
    private ICameraCloudView mView;
    private Context mContext;
    private ICameraCloudModel mModel;

    /*** false 非默认状态 ；  true 默认状态*/
    private boolean isDefaultStatus = false;
    /**
     * Only the value -1 has an effect: it makes message 2075 start default playback. The field
     * starts at 0, so nothing happens until the setter is called with -1.
     */
    private int timeRangeBeanStartTime;

    public CameraCloudPresenter(Context context, String devId, ICameraCloudView view) {
        super(context);
        mView = view;
        mContext = context;
        // The model gets the presenter's handler, so its results come back as Messages to
        // handleMessage rather than as return values.
        mModel = new CameraCloudModel(context, devId, mHandler);
    }

    /**
     * A null bean is ignored. Otherwise the view shows loading with its controls disabled, and the
     * day's timeline and time ranges are requested. Both results arrive later as messages, which
     * re-enable or fail the controls.
     */
    public void getCloudTimes(CloudDayBean cloudDayBean) {
        if (cloudDayBean != null) {
            if (mModel.isRecording()) {
                mModel.stopCloudRecordLocalMP4();
            }
            mView.updateDayListView();
            mView.showVideoLoading(1, R.string.ipc_status_stream);
            mView.allControllerBtnEnableState(false);
            //获取时间点
            mModel.setCurrentCloudBean(cloudDayBean);
            mModel.getTimeLineInfo(String.valueOf(cloudDayBean.getCurrentStartDayTime()), String.valueOf(cloudDayBean.getCurrentDayEndTime()));
            //获取时间段
            mModel.getTimeRange(cloudDayBean);
        }
    }

    /**
     * timeRangeBean must not be null, because its start and end are read without a check.
     */
    public void playByTimeRangeData(TimeRangeBean timeRangeBean) {
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        mView.allControllerBtnEnableState(false);
        mModel.playCloudDataWithStartTime(timeRangeBean.getStartTime(), timeRangeBean.getEndTime(), true);
    }

    /**
     * The piece is chosen by fallback: the given piece, then the model's waiting piece, then, if
     * both are null, a full reload of the current day.
     */
    public void playByTimePieceData(TimePieceBean timePieceBean) {
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        mView.allControllerBtnEnableState(false);
        if (null == timePieceBean) {
            timePieceBean = mModel.getWaitingTimePiece();
        }
        if (null == timePieceBean) {
            getCloudTimes(mModel.getCurrentCloudBean());
        } else {
            // A nonzero play time takes precedence over the piece start. For example, playTime 0
            // with startTime 1000 plays from 1000, while playTime 1500 plays from 1500. Either way
            // it plays up to the piece end.
            mModel.playCloudDataWithStartTime(timePieceBean.getPlayTime() != 0 ?
                            timePieceBean.getPlayTime() : timePieceBean.getStartTime(),
                    timePieceBean.getEndTime(), false);
        }
    }


    /**
     * Returns true when a recording is running and a confirm dialog was shown; recording stops
     * only if the positive button is pressed. Returns false, with no dialog, when not recording.
     */
    public boolean checkRecordingAction() {
        if (mModel.isRecording()) {
            DialogUtil.customDialog(mContext, mContext.getString(R.string.point_out), mContext.getString(R.string.pps_video_shift_tip)
                    , mContext.getString(R.string.Confirm), mContext.getString(R.string.cancel), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mModel.stopCloudRecordLocalMP4();
                            }
                        }
                    }).show();
            return true;
        }
        return false;
    }
    public void onBackPressed() {
        if (mModel.isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        }
    }

    public void setMuteValue() {
        mModel.setMuteValue();
    }

    /**
     * Returns a constant of 2 regardless of device or model state.
     */
    public int getSdkProvider() {
        return 2;
    }

    /**
     * A play state of 3 pauses; any other state resumes.
     */
    public void pauseOrResumeVideo() {
        int state = mModel.getPlayState();
        if (state == 3) {
            mModel.pausePlayCloudVideo(true);
        } else {
            mModel.resumePlayCloudVideo();
        }
    }

    public void pauseVideo() {
        mModel.pausePlayCloudVideo(false);
    }

    public void generateMonitor(Object object) {
        mModel.generateMonitor(object);
    }

    public List<CloudDayBean> getCloudDays() {
        return mModel.getCloudStorageDays();
    }

    /**
     * The snapshot runs only if the storage permission check returns true. Its outcome is not
     * returned here but handled in handleMsgSnapShot.
     */
    public void snapshotClick() {
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            mModel.snapshot();
        }
    }

    /**
     * Toggles recording, but only when the storage permission check returns true.
     */
    public void handleRecordClick() {
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            if (mModel.isRecording()) {
                mModel.stopCloudRecordLocalMP4();
            } else {
                mModel.startCloudRecordLocalMP4();
            }
        }
    }

    /**
     * The model resumes first. Playback then resumes only if the user did not pause it by a click
     * and a waiting time piece exists to continue from.
     */
    public void onResume() {
        mModel.onResume();
        if (!mModel.isClickPause()) {
            if (mModel.getWaitingTimePiece() != null) {
                mModel.resumePlayCloudVideo();
            }
        }
    }

    public void onPause() {
        mModel.onPause();
        if (mModel.isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        }
    }

    /**
     * Playback stops before the model is destroyed. All pending callbacks and messages on the
     * handler are then dropped so none reach the view afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.stopPlayCloudVideo();
        mModel.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                mView.showNoCloudDataView();
                break;
            case 2076:
                handleCloudPlay(msg);
                break;
            case 2079:
                handleCloudPlayStop(msg);
                break;
            case 2080:
                handleCloudVideoInfo(msg);
                break;
            case 2088:
                handleCameraCloudInit();
                break;
            case 2089:
                handleCameraCloudInitFail();
                break;
            case 2074:
                handeCloudTimeLineList(msg);
                break;
            case 2075:
                // Setting isDefaultStatus here makes the next successful play message apply the
                // mute value once.
                if (timeRangeBeanStartTime == -1) {
                    isDefaultStatus = true;
                    mModel.playCloudDataWithStartTime(-1, -1, false);
                }
                break;
            case 2078:
                handleCloudResume(msg);
                break;
            case 2077:
                handleCloudPause(msg);
                break;
            case 2073:
                handleCloudTimeRangList(msg);
                break;
            case 2072:
                mView.updateDayListView();
                mView.dayListViewFirstAutoClick();
                break;
            case 2017:
                handleMsgSnapShot(msg);
                break;
            case 2019:
                handleRecordBegin();
                break;
            case 2020:
                handleRecordOver(msg);
                break;
            case 2018:
                handleRecordFail();
                break;
            case 2024:
                handleMute(msg);
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    private void handleCameraCloudInitFail() {
        mView.showVideoLoading(3, R.string.ipc_status_stream_failed);
    }

    /**
     * arg1 0 shows the model's range list, 1 shows a stream failure, and any other value shows an
     * empty range state. Both non-zero cases disable the controls.
     */
    private void handleCloudTimeRangList(Message msg) {
        if (msg.arg1 == 0) {
            mView.updateTimeRangeListView(mModel.getmTimeRangeList());
        } else {
            if (1 == msg.arg1) {
                mView.showVideoLoading(3, R.string.ipc_status_stream_failed);
                mView.allControllerBtnEnableState(false);
            } else {
                mView.showTimeRangNull();
                mView.allControllerBtnEnableState(false);
            }
        }
    }

    /**
     * An empty day list shows the no-data view. Otherwise the day list is refreshed and its first
     * entry is clicked automatically.
     */
    private void handleCameraCloudInit() {
        List<CloudDayBean> list = mModel.getCloudStorageDays();
        if (list.size() == 0) {
            mView.showNoCloudDataView();
        } else {
            mView.showCloudDataView();
            mView.updateDayListView();
            mView.dayListViewFirstAutoClick();
        }
    }

    private void handleCloudPause(Message msg) {
        if (msg.arg1 == 0) {
            mView.videoOnPause();
        }
    }

    private void handleCloudResume(Message msg) {
        if (msg.arg1 == 0) {
            mView.videoOnResume();
        }
    }

    private void handleCloudVideoInfo(Message msg) {
        if (msg.arg1 == 0) {
            // The timestamp arrives in seconds and the ruler takes milliseconds, so 5 becomes
            // 5000.
            long nTimeStamp = ObjectUtils.getLong(msg.obj);
            mView.updateTimerRulerCurrentTime(nTimeStamp * 1000);
        } else {
            mView.showVideoLoading(3, R.string.ipc_status_cloudstorage_stream_failed);
            mView.allControllerBtnEnableState(false);
        }
    }

    /**
     * arg1 0 means the stream reached its end: the end message is shown and any running recording
     * is stopped.
     */
    private void handleCloudPlayStop(Message msg) {
        if (msg.arg1 == 0) {
            mView.errorCameraCloudLiveUI(R.string.ipc_video_end);
            if (mModel.isRecording()) {
                mModel.stopCloudRecordLocalMP4();
            }
        } else {
            mView.showVideoLoading(3, R.string.ipc_status_cloudstorage_stream_failed);
        }
    }

    private void handleRecordBegin() {
        //开始录像
        mView.startRecordRefresh();
        //录像时禁用返回、全屏、播放按钮
        mView.otherControllerBtnEableState(false);
    }

    /**
     * Controls disabled when recording began are re-enabled here as well, so a failed start does
     * not leave them locked.
     */
    private void handleRecordFail() {
        mView.stopRecordRefresh();
        mView.showToast(R.string.fail, Toast.LENGTH_LONG);
        mView.otherControllerBtnEableState(true);
    }

    private void handleRecordOver(Message msg) {
        //结束录像
        mView.stopRecordRefresh();
        //录像结束后启用返回、全屏、播放按钮
        mView.otherControllerBtnEableState(true);
        // On success msg.obj must be the saved file path as a String.
        if (msg.arg1 == 0) {
            String filePath = (String) msg.obj;
            mView.showPhoto(filePath, mContext.getResources().getString(R.string.ipc_video_saved_tips_android));
        } else {
            mView.showToast(R.string.ipc_errmsg_record_failed, Toast.LENGTH_LONG);
        }
    }

    private void handleMsgSnapShot(Message msg) {
        if (msg.arg1 == 0) {
            String photoPath = (String) msg.obj;
            mView.showPhoto(photoPath, mContext.getResources().getString(R.string.ipc_screenshot_saved_tips_android));
        } else {
            mView.showToast(R.string.fail, Toast.LENGTH_LONG);
        }
    }

    /**
     * On success a non-null obj is unboxed to an int mute value; a null obj changes nothing.
     */
    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            if (null != msg.obj) {
                int mute = (int) msg.obj;
                mView.muteView(mute);
            }
        } else {
            mView.showToast(R.string.fail, Toast.LENGTH_LONG);
        }
    }

    /**
     * On success the controls are enabled. The first success after a default start applies the
     * mute value and clears the flag so later plays don't repeat it.
     */
    private void handleCloudPlay(Message msg) {
        if (msg.arg1 == 0) {
            mView.showVideoLoading(2, R.string.ipc_status_stream);
            mView.videoOnResume();
            mView.allControllerBtnEnableState(true);
            if (isDefaultStatus) {
                setMuteValue();
                isDefaultStatus = false;
            }
        } else {
            mView.videoOnPause();
            mView.showVideoLoading(3, R.string.ipc_status_stream_failed);
            mView.allControllerBtnEnableState(false);
        }
    }

    /**
     * On success msg.obj must be a Result whose obj is a TimePieceBean. A null piece means the day
     * has no recordings, so the view shows no data.
     */
    private void handeCloudTimeLineList(Message msg) {
        if (msg.arg1 == 0) {
            Result result = (Result) msg.obj;
            TimePieceBean timePieceBean = (TimePieceBean) result.obj;
            if (timePieceBean == null) {
                mView.showVideoLoading(4, R.string.ipc_cloudstorage_no_data);
                mView.allControllerBtnEnableState(false);
            } else {
                mView.updateTimerRuler(mModel.getmTimePieceList(), timePieceBean.getStartTimeInMillisecond());
            }
        } else {
            mView.showVideoLoading(3, R.string.ipc_status_stream_failed);
            mView.allControllerBtnEnableState(false);
        }
    }

    public void setTimeRangeBeanStartTime(int startTime) {
        this.timeRangeBeanStartTime = startTime;
    }
}
