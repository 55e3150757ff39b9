/*
 * Drives SD-card playback for a doorbell camera through the camera wrapper inherited from
 * BaseCameraModel. Month and day record queries are answered asynchronously, parsed from JSON and
 * cached under the month or day key the camera reports when the reply arrives; a numbered handler
 * message then announces the data. Start, pause and resume, mute toggling and SD-card status
 * follow the same pattern of SDK call, callback and handler message. Camera events go to the
 * parent handler before frame data is reported, and onDestroy tears down the view and stops
 * playback.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.bean.RecordInfoBean;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.MonthDays;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MessageUtils;

public class DoorBellCameraPlaybackModel extends BaseCameraModel implements IDoorBellCameraPlaybackModel {
    private static final String TAG = "DoorBellCameraPlaybackModel";
    private static final int MONTH_IN_YEAR = 12;
    /**
     * Holds the last known playback mute state as an int; isMuting and mute treat 1 as muted.
     */
    private int muteValue;
    /**
     * the playback data cache.Want to save the playback date data of current day to cache.
     */
    protected Map<String, List<TimePieceBean>> mBackDataDayCache = new HashMap<String, List<TimePieceBean>>();

    /**
     * the playback calendar data cache.Want to save monthly date data;
     */
    protected Map<String, List<String>> mBackDataMonthCache = new HashMap<String, List<String>>();

    public DoorBellCameraPlaybackModel(Context context,
                                 SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    @Override
    public void generateCameraView(Object renderView) {
        mTuyaSmartCamera.generateCameraView(renderView);
    }

    @Override
    public String getDeviceName() {
        return mDeviceBean != null ? mDeviceBean.getName() : "";
    }

    @Override
    public String getProductId() {
        return mDeviceBean.getProductId();
    }

    @Override
    public int getSdkProvider() {
        return super.getSdkProvider();
    }

    @Override
    public void mute() {
        // Requests the opposite of the cached state: a cached 1 asks for 0, and 0 or any other
        // value asks for 1.
        int muteStatus = 1;
        if (muteValue == 1) {
            muteStatus = 0;
        }
        mTuyaSmartCamera.setMute(ICameraP2P.PLAYMODE.PLAYBACK, muteStatus, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The SDK reply becomes the new state, so the cache follows the device rather than
                // the request; non-numeric data throws NumberFormatException here.
                muteValue = Integer.parseInt(data);
                mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2024,0,muteValue));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                // A failure posts the same 2024 code with arg1 1 and leaves muteValue unchanged.
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2024,1));
            }
        });
    }

    @Override
    public void getMuteValue() {
        // Reads the state synchronously and reports it through the same 2024, arg1 0 message that
        // a successful toggle uses.
        muteValue = mTuyaSmartCamera.getMute(ICameraP2P.PLAYMODE.PLAYBACK);
        mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2024,0,muteValue));
    }

    @Override
    public void getDataDaysMap(int year, int month) {
        // Failures are dropped, so no month message is posted and the cache keeps its previous
        // entry.
        mTuyaSmartCamera.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                parsePlaybackMonthData(data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    @Override
    public Map<String, List<String>> getDataDaysMapCache() {
        // Returns the live map, so callers see later month results without calling again.
        return mBackDataMonthCache;
    }

    @Override
    public void startPlayback(TimePieceBean timePieceBean) {
        // The first callback reports the start of playback, posting 2025 with the reply data or
        // error 2039. The second callback posts 2040 on success, the same code onDestroy's stop
        // callback sends.
        mTuyaSmartCamera.startPlayBack(timePieceBean.getStartTime(), timePieceBean.getEndTime(), timePieceBean.getPlayTime(), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageUtils.obtainMessageWithObj(2025, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                resultError(2039, "", "play error");
            }
        }, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendEmptyMessage(2040);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    @Override
    public String getDayKey() {
        return mTuyaSmartCamera.getDayKey();
    }

    @Override
    public void resumePlayback() {
        mTuyaSmartCamera.resumePlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageUtils.obtainMessageWithObj(2025, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                resultError(2039, "", "play error");
            }
        });
    }

    @Override
    public void pausePlayback() {
        mTuyaSmartCamera.pausePlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendEmptyMessage(2026);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    @Override
    public void stopPlayback() {

    }

    @Override
    public void backDataInquiryByDay(int year, int month, int day) {
        // A successful reply is parsed into the day cache; a failure sends 2046, the same code
        // that marks an empty day.
        mTuyaSmartCamera.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                parsePlaybackData(data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                resultError(2046, "", "play error");
            }
        });
    }


    @Override
    public void formatSDCard() {
        if (mMQTTCamera != null)
            mMQTTCamera.formatSdcard();
    }

    @Override
    public int stateSDCard() {
        // Returns 5 when there is no MQTT camera, when the device lacks SD-card status support, or
        // when the stored value is not an Integer.
        int state = 5;
        if (mMQTTCamera != null && mMQTTCamera.isSupportSDcardStatus()) {
            Object object = mMQTTCamera.getSDCardStatusValue();
            if (object != null && object instanceof Integer) {
                state = (int) object;
            }
        }
        return state;
    }


    private void parsePlaybackData(Object obj) {

        // A null obj throws NullPointerException at toString.
        RecordInfoBean backDataBean = JSONObject.parseObject(obj.toString(), RecordInfoBean.class);
        // A zero count posts 2046 and returns before the cache is touched.
        if (backDataBean.getCount() == 0) {
            mHandler.sendEmptyMessage(2046);
            return;
        }
        List<TimePieceBean> items = backDataBean.getItems();

        if (items != null && items.size() != 0) {
            // Reverses the SDK's order in place, so items [A, B, C] are cached as [C, B, A]. The
            // entry is keyed by the camera's current day key when the reply is parsed, not by the
            // date that was requested.
            Collections.reverse(items);
            mBackDataDayCache.put(mTuyaSmartCamera.getDayKey(), items);
        }
        // 2045 is sent even when a nonzero count came with no items. In that case nothing is
        // stored, and the day lookup returns whatever the key held before, or null.
        mHandler.sendEmptyMessage(2045);
    }

    private void parsePlaybackMonthData(String obj) {
        MonthDays dateDays = JSONObject.parseObject(obj, MonthDays.class);
        // Each reply replaces the whole day list for the current month key, and 2035 then
        // announces it.
        mBackDataMonthCache.put(mTuyaSmartCamera.getMonthKey(), dateDays.getDataDays());
        mHandler.sendEmptyMessage(2035);
    }

    @Override
    public List<TimePieceBean> getPlaybackDataDayCache(String key) {
        // Returns null for a day that was never loaded or whose replies never had items.
        return mBackDataDayCache.get(key);
    }


    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        L.d(TAG, "CameraNotifyModel " + cameraNotifyModel.toString());
        // The parent handles the event first; only FRAME_DATA gets the extra 2052 message here.
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case FRAME_DATA:
                mHandler.sendEmptyMessage(2052);
                break;
        }
    }

    @Override
    public boolean isMuting() {
        return muteValue == 1;
    }

    @Override
    public void onDestroy() {
        // Parent cleanup runs first, then the render view is released before playback is stopped;
        // a successful stop posts 2040.
        super.onDestroy();
        mTuyaSmartCamera.destroyCameraView();
        mTuyaSmartCamera.stopPlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendEmptyMessage(2040);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });

    }
}
