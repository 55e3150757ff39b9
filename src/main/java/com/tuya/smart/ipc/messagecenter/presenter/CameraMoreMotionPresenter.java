/*
 * Drives a camera's list of motion messages for one day at a time. Each query turns selectedDate
 * into a window from the start to the end of that day in epoch seconds and passes the selected
 * classify's msg code, or null when none is selected. The model replies by posting messages to
 * mHandler, and handleMessage routes each code to a handler that refreshes the view from the
 * model's lists. The same model also holds the per-month calendar cache and the select mode, and
 * the list of messages waiting to be deleted depends on that mode.
 */
package com.tuya.smart.ipc.messagecenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.utils.MediaType;
import com.tuya.smart.camera.uiview.calendar.CalendarUtils;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.ipc.messagecenter.R;
import com.tuya.smart.ipc.messagecenter.activity.CameraPhotoActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraVideoPlayerActivity;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.tuya.smart.ipc.messagecenter.model.IMoreMotionPanelModel;
import com.tuya.smart.ipc.messagecenter.model.MoreMotionPanelModel;
import com.tuya.smart.ipc.messagecenter.view.IMoreMotionView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CameraMoreMotionPresenter extends BasePresenter {

    private Context mContext;
    private IMoreMotionPanelModel mModel;
    private IMoreMotionView mView;
    /**
     * Null means queries are sent with a null msg code, so no classify filter is passed.
     */
    private CameraMessageClassifyBean selectClassify;
    /**
     * Epoch milliseconds of the chosen day; it stays 0 until a day is chosen, and while it is 0
     * getMoreCameraMotionList sends nothing.
     */
    private long selectedDate;
    private String devId;
    private static final String MP4 = "mp4";

    public CameraMessageClassifyBean getSelectClassify() {
        return selectClassify;
    }

    public void setSelectClassify(CameraMessageClassifyBean selectClassify) {
        this.selectClassify = selectClassify;
        // Re-queries the day already held in selectedDate so the new filter takes effect at once.
        getCameraMotionList(selectedDate);
    }

    public CameraMoreMotionPresenter(Context context, Intent intent, String devid, IMoreMotionView baseView) {
        super(context);
        mContext = context;
        mModel = new MoreMotionPanelModel(context, devid, mHandler);
        mView = baseView;
        devId = devid;
        // Starting in UN_EDIT means message clicks add nothing to the delete list until the mode
        // changes.
        mModel.setSelectMode(IMoreMotionPanelModel.SelectModeEnum.UN_EDIT);
        initMessageClassify(devid);
    }

    public void initMessageClassify(String devid) {
        mModel.queryCameraMessageClassify(devid);
    }

    /**
     * Builds a year-then-two-digit-month key, so month 7 becomes the year digits followed by "07",
     * and serves the cached map only if that month already has at least one day listed.
     */
    public void queryCalendarData(int year, int month) {
        Map<String, List<String>> dayMap = mModel.getDateMap();
        String monthKey = String.valueOf(year);
        if (month < 10) {
            monthKey = monthKey + "0" + String.valueOf(month);
        } else {
            monthKey = monthKey + String.valueOf(month);
        }
        if (dayMap != null && dayMap.size() != 0) {
            List<String> days = dayMap.get(monthKey);
            if (days != null && days.size() != 0) {
                mView.updateCalendarData(dayMap);
            } else {
                // The month is missing or empty in the cache, so the model is asked for that
                // month's dates.
                mModel.queryDatesByMonth(year, month);
            }
        } else {
            mModel.queryDatesByMonth(year, month);
        }
    }

    /**
     * Shows cached calendar days when any exist; otherwise the view is asked to start its own
     * calendar query.
     */
    public void showCalendar() {
        Map<String, List<String>> dayMap = mModel.getDateMap();
        if (dayMap != null && dayMap.size() != 0) {
            mView.updateCalendarData(dayMap);
        } else {
            mView.queryCalendarData();
        }
    }


    public void getCameraMotionList(String selectDay) {
        // Expects a compact "yyyyMMdd" string parsed in the default time zone; on a parse failure
        // the trace is printed, selectedDate keeps its old value and no query is sent.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            Date date = simpleDateFormat.parse(selectDay);
            selectedDate = date.getTime();
            getCameraMotionList(selectedDate);
        } catch (ParseException px) {
            px.printStackTrace();
        }

    }

    public void getCameraMotionList() {
        selectedDate = CalendarUtils.getCurrentTimeMillSeconds();
        getCameraMotionList(selectedDate);
    }

    /**
     * Uses the same one-day window and filter as getCameraMotionList but calls
     * queryCameraMessageList instead of queryOtherDayMessageList, to page further into the same
     * day.
     */
    public void getMoreCameraMotionList() {
        if (selectedDate > 0) {
            long startTime = CalendarUtils.getTodayStart(selectedDate);
            // One millisecond is taken off the day end so the window stops at the last millisecond
            // of the same day before it is truncated to whole seconds.
            long endTime = CalendarUtils.getTodayEnd(selectedDate) - 1;
            mModel.queryCameraMessageList((int) (startTime / 1000), (int) (endTime / 1000), selectClassify != null ? selectClassify.getMsgCode() : null);
        }
    }


    private void getCameraMotionList(long currentTime) {
        long startTime = CalendarUtils.getTodayStart(currentTime);
        long endTime = CalendarUtils.getTodayEnd(currentTime) - 1;
        mModel.queryOtherDayMessageList((int) (startTime / 1000), (int) (endTime / 1000), selectClassify != null ? selectClassify.getMsgCode() : null);
    }

    public void cameraMessageClick(CameraMessageBean item) {
        // Items are queued for deletion only when the mode's state is above 0; in other modes the
        // click does nothing here.
        if (getSelectMode().getState() > 0) {
            mModel.addDeleteCameraMessage(item);
        }
    }

    public void onMediaClick(CameraMessageBean item) {
        String url = item.getAttachPics();
        // A non-empty picture URL is required even when the message carries a video.
        if (TextUtils.isEmpty(url)) return;
        if (item.getAttachVideos() != null && item.getAttachVideos().length > 0) {
            // Only the first attached video is used, and it is split at the last '@', so "a@b@k"
            // gives play URL "a@b" and key "k"; a video without '@' opens nothing.
            String video = item.getAttachVideos()[0];
            int time = 6;
            if (video.contains("@")) {
                String playUrl = video.substring(0, video.lastIndexOf('@'));
                String encryptKey = video.substring(video.lastIndexOf('@') + 1);
                onCloudVideoClick(devId, playUrl, encryptKey, time);
            }
        } else {
            // Without videos the picture URL path decides: a path ending in "mp4" is VIDEO and is
            // ignored, and PIC or a null path (NA) opens the photo screen.
            switch (makeMediaType(url)) {
                case PIC:
                case NA:
                    onPicClick(url);
                    break;
                default:
                    break;
            }
        }
    }

    private void onCloudVideoClick(String devId, String playUrl, String encryptKey, int time) {
        Intent intent = new Intent(mContext, CameraVideoPlayerActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        intent.putExtra("playUrl", playUrl);
        intent.putExtra("encryptKey", encryptKey);
        intent.putExtra("playDuration", time);
        mView.gotoActivity(intent);
    }

    private MediaType makeMediaType(String url) {
        // Only the path is checked, so a query string after ".mp4" does not stop the URL counting
        // as a video.
        final String path = Uri.parse(url).getPath();
        return path == null
                ? MediaType.NA
                : path.endsWith(MP4)
                ? MediaType.VIDEO
                : MediaType.PIC;
    }

    public void onPicClick(String url) {
        mView.gotoActivity(
                CameraPhotoActivity.getVideoActivity(
                        url,
                        MediaType.PIC,
                        "https",
                        mContext,
                        devId,
                        true));
    }

    public void setSelectMode(IMoreMotionPanelModel.SelectModeEnum mode) {
        // The model's mode is set before the list changes so later reads of getSelectMode see the
        // new mode. SELECT_ALL and SELECT_NONE fill or empty the delete list, show the selectable
        // list and push the new count. EDIT leaves the list as it is, and any other mode clears it
        // and hides the selection.
        mModel.setSelectMode(mode);
        switch (mode) {
            case SELECT_ALL:
                mModel.addAllDeleteMessageList();
                mView.changeMotionRecyclewView(true);
                handleWaitingDelete();
                break;
            case SELECT_NONE:
                mModel.clearDeleteMessageList();
                mView.changeMotionRecyclewView(true);
                handleWaitingDelete();
                break;
            case EDIT:
                break;
            default:
                mModel.clearDeleteMessageList();
                mView.changeMotionRecyclewView(false);
        }
    }


    public IMoreMotionPanelModel.SelectModeEnum getSelectMode() {
        return mModel.getSelectMode();
    }

    public void deleteMessage() {
        // Loading is shown only when something is queued; handleDeleteModtion hides it again when
        // the model reports back.
        if (mModel.getWaitingDeleteMessageCount() > 0) {
            mView.showLoading();
            mModel.deleteCameraMessage();
        } else {
            mView.showToast(R.string.no_data, 2);
        }
    }

    // check whether camera has been initialized.
    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }


    @Override
    public boolean handleMessage(Message message) {
        // Every code is passed on to the base class after being handled, and unknown codes are
        // handled only there.
        switch (message.what) {
            case 2081:
                handleGetMotion(message);
                break;
            case 2083:
                handleUpdateWaitingMotion();
                break;
            case 8000:
                showCalendar();
                break;
            case 8001:
                ToastUtil.showToast(mContext, R.string.fail);
                break;
            case 2084:
                handleUpdateWaitingMotion();
                break;
            case 8100:
                handleClassify();
                break;
            case 2085:
                handleDeleteModtion(message);
                break;
            default:
                break;
        }
        return super.handleMessage(message);
    }

    private void handleClassify() {
        mView.updateClassifyData(mModel.getCameraMessageClassify());
    }


    private void handleUpdateWaitingMotion() {
        mView.updateMotionView(mModel.getCameraMessageList());
        handleWaitingDelete();
    }



    private void handleDeleteModtion(Message message) {
        mView.hideLoading();
        // An arg1 of 0 is treated as success; any other value only hides the loading view and
        // leaves the list and count as they were.
        if (message.arg1 == 0) {
            mView.updateMotionView(mModel.getCameraMessageList());
            handleWaitingDelete();
        }
    }


    private void handleWaitingDelete() {
        int delCount = mModel.getWaitingDeleteMessageCount();
        mView.updateDeleteMessageCount(delCount);
    }


    private void handleGetMotion(Message message) {
        // A failed fetch shows a toast and keeps the list already on screen.
        if (message.arg1 == 0) {
            mView.updateMotionView(mModel.getCameraMessageList());
        } else {
            ToastUtil.showToast(mContext, R.string.fail);
        }
    }
}
