/*
 * Drives cloud-storage playback for one device and reports every outcome to the UI as handler
 * messages, with arg 0 for success and 1 for failure. Construction creates the cloud device, then
 * either asks the cache manager for storage data or posts 2088 at once when the key and authority
 * JSON are already cached. getTimeLineInfo loads the day's pieces, keeps the first as the waiting
 * piece and feeds their prefixes through getMediaPrefixs into configCloudDataTags.
 * playCloudDataWithStartTime then plays from that piece using the cached authority and key.
 * Network requests and playback start only while isFont is true, which onResume sets and onPause
 * clears, and playState records the last SDK outcome.
 */
package com.tuya.smart.ipc.cloud.panel.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;
import com.tuya.smart.camera.uiview.timerrulerview.CalendarUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.ipc.cloud.panel.cache.CameraCloudCacheManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import unnamed.MessageUtils;

public class CameraCloudModel extends BaseCloudModel implements CameraCloudCacheManager.ICloudCacheManagerCallback, ICameraCloudModel {
    private static final String TAG = "CameraCloudModel";
    /**
     * Set true only when recording starts successfully, and reset to false on a start failure or
     * on either outcome of a stop.
     */
    private boolean isRecording;
    /**
     * Passed unchanged as the offset of every getTimeRange request; nothing in this class changes
     * it.
     */
    private int offset = 0;
    /**
     * Starts at 1, so the first setMuteValue call asks for 0. After that it tracks the value the
     * SDK reports back.
     */
    private int muteValue = 1;
    /**
     * Passed unchanged as the limit argument of getTimeRange.
     */
    private static final int LIMIT = -1;

    //判断是否暂停
    private boolean mClickPause;
    //是否是点击暂停的
    private boolean mIsClick;
    //播放状态
    private int playState = 0;

    public CameraCloudModel(Context ctx, String deviceId, SafeHandler handler) {
        super(ctx, deviceId, handler);
        checkCameraCloudInit();

    }

    /**
     * mCloudCamera is non-null only when the device bean was found, so mDeviceBean.getDevId() here
     * cannot see a null bean. The device is created under the app cache directory before any
     * playback call.
     */
    private void checkCameraCloudInit() {
        if (mCloudCamera != null) {
            String path = MicroContext.getApplication().getCacheDir().getPath();
            mCloudCamera.createCloudDevice(path, mDeviceBean.getDevId());
            // Both cached values are needed later by playCloudDataWithStartTime. If either is
            // missing, a query with the default time zone id is made, and its results come back
            // through this class's callback methods.
            if (mCloudCacheManager.getEncryptKey() == null || mCloudCacheManager.getAuthorityJson() == null) {
                mCloudCacheManager.queryCloudMediaCount(getDevId(), TimeZone.getDefault().getID(), this);

            } else {
                mHandler.sendEmptyMessage(2088);
            }
        }
    }

    @Override
    public void getCloudDayList(List<CloudDayBean> list) {
        // The list argument is not kept; consumers read the days through getCloudStorageDays from
        // the cache manager.
        mHandler.sendEmptyMessage(2072);
    }

    @Override
    public void getCloudSecret(String encry) {

    }

    @Override
    public void getAuthorityGet(String authJson) {

    }

    @Override
    public void getTimeRange(List<TimeRangeBean> timeRange) {

    }

    @Override
    public void onError(int errorCode) {
        // Any cache-manager failure is posted as message 0, and the error code is not forwarded.
        mHandler.sendEmptyMessage(0);

    }

    @Override
    public void onSuccess(int what) {

    }

    @Override
    public void getCloudServiced(String status) {

    }

    /**
     * This field initializer runs right after the super constructor returns and before
     * checkCameraCloudInit, so the cache manager is set when that method uses it.
     */
    private CameraCloudCacheManager mCloudCacheManager = CameraCloudCacheManager.getInstance();
    /**
     * Static, so all instances share these lists and they survive onDestroy. The getters return
     * the live reference, which later requests replace.
     */
    private static List<TimePieceBean> mTimePieceList = new ArrayList<>();
    private static List<TimeRangeBean> mTimeRangeList = new ArrayList<>();
    private CloudDayBean mCurrentDayBean;
    /**
     * The first piece of the most recent non-empty timeline, or null after an empty one.
     * playCloudDataWithStartTime fails at once while it is null.
     */
    private TimePieceBean mWaitingTimePiece;

    @Override
    public List<TimePieceBean> getmTimePieceList() {
        return mTimePieceList;
    }

    @Override
    public List<TimeRangeBean> getmTimeRangeList() {
        return mTimeRangeList;
    }

    @Override
    public CloudDayBean getCurrentCloudBean() {
        return mCurrentDayBean;
    }

    @Override
    public void setCurrentCloudBean(CloudDayBean bean) {
        this.mCurrentDayBean = bean;
    }

    @Override
    public void getTimeRange(CloudDayBean dayBean) {
        // While paused (isFont false) the request is skipped entirely, and no message is posted.
        if (isFont) {
            mCameraBusiness.getTimeRange(mDeviceBean.getDevId(),
                    String.valueOf(dayBean.getCurrentStartDayTime()),
                    String.valueOf(dayBean.getCurrentDayEndTime()),
                    offset,
                    LIMIT)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<JSONObject>() {
                        @Override
                        public void accept(JSONObject object) {
                            L.d(TAG, "o  getTimeRange +++++ " + object);

                            // There are three outcomes under 2073: arg 0 with a new list, arg -1
                            // when totalCount is 0 and the old list is kept, and arg 1 on a
                            // request error.
                            int size = object.getInteger("totalCount");
                            if (size > 0) {
                                // The reference is replaced, so a caller still holding an earlier
                                // getmTimeRangeList result keeps its old contents.
                                JSONArray jsonArray = object.getJSONArray("datas");
                                mTimeRangeList = JSONArray.parseArray(jsonArray.toJSONString(), TimeRangeBean.class);

                                mHandler.sendEmptyMessage(2073);
                            } else {
                                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2073, -1));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2073, 1));
                        }
                    });
        }
    }

    /**
     * Rebuilt from each non-empty timeline, in piece order. getPrefixsInfo also sends this list.
     */
    private static List<Integer> mPrefixs = new ArrayList<>();

    @Override
    public void getTimeLineInfo(String timeGT, String timeLT) {
        if (isFont) {
            mCameraBusiness.getCloudTimeLine(mDeviceBean.getDevId(), timeGT, timeLT)
                    .observeOn(Schedulers.io())
                    .concatMap(new Function() {
                        @Override
                        public Object apply(Object o) {
                            mTimePieceList = JSONArray.parseArray(((JSONArray) o).toJSONString(), TimePieceBean.class);
                            L.d(TAG, "o  getTimeLineInfo +++++ " + o);
                            Observable observable = null;
                            // For example, with three pieces the three prefixes are sent in one
                            // getMediaPrefixs request, and the first piece becomes the waiting
                            // piece reported under 2074.
                            if (mTimePieceList != null && mTimePieceList.size() > 0) {
                                mPrefixs.clear();
                                for (int i = 0; i < mTimePieceList.size(); i++) {
                                    mPrefixs.add(mTimePieceList.get(i).getPrefix());
                                }
                                mWaitingTimePiece = mTimePieceList.get(0);
                                resultSuccess(2074,
                                        mTimePieceList.get(0));

                                observable = mCameraBusiness.getMediaPrefixs(mDeviceBean.getDevId(), JSON.toJSONString(mPrefixs));
                            } else {
                                //storage null
                                mWaitingTimePiece = null;
                                resultSuccess(2074, null);
                                // An empty Observable completes without emitting, so
                                // configCloudDataTags is not called when no pieces exist.
                                observable = Observable.empty();
                            }
                            return observable;
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) {
                            String configCloudTags = s;
                            L.d(TAG, "o  configCloudDataTags +++++ " + s);
                            configCloudDataTags(configCloudTags);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // This catches failures of the timeline request, of the JSON parse and
                            // of the prefix request alike.
                            mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2074, 1));
                        }
                    });

        }
    }

    @Override
    public void getPrefixsInfo(String prefixs) {
        if (isFont) {
            // The request body is built from mPrefixs, which the last non-empty getTimeLineInfo
            // filled. Both result handlers do nothing, so this call posts no message.
            mCameraBusiness.getMediaPrefixs(mDeviceBean.getDevId(), JSON.toJSONString(mPrefixs))
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<JSONObject>() {
                        @Override
                        public void accept(JSONObject jsonObject) {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    });

        }
    }


    @Override
    public TimePieceBean getWaitingTimePiece() {
        return mWaitingTimePiece;
    }

    @Override
    public List<CloudDayBean> getCloudStorageDays() {
        return mCloudCacheManager.getDayBeanList();
    }

    @Override
    public void generateMonitor(Object view) {
        if (mCloudCamera != null) {
            // The view must implement IRegistorIOTCListener, or the cast throws
            // ClassCastException.
            mCloudCamera.generateCloudCameraView((IRegistorIOTCListener) view);
        }
    }

    private void configCloudDataTags(String configCloudDataTag) {
        if (mCloudCamera != null) {
            // Runs after the prefix data arrives in getTimeLineInfo. Only success changes state,
            // setting playState 2 and posting 2075; a failure is silent.
            mCloudCamera.configCloudDataTags(configCloudDataTag, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {

                    playState = 2;
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2075, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
        }
    }

    @Override
    public void playCloudDataWithStartTime(int startTime, int endTime, boolean isEvent) {
        if (isFont) {

            if (mWaitingTimePiece == null) {
                playState = -1;
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2076, 1));
            } else {
                // Passing -1 for both times means "start at the waiting piece".
                if (startTime == -1 && endTime == -1) {
                    startTime = mWaitingTimePiece.getStartTime();
                    mWaitingTimePiece.getEndTime();
                }
                // playback runs until the end of the start time's day
                int tempEndTime = (int) (CalendarUtils.getTodayEnd((long) startTime * 1000) / 1000) - 1;
                // startTime may have been reassigned above, and the anonymous class can only
                // capture effectively final locals, so a copy is taken.
                int tempStartTime = startTime;

                if (mCloudCamera != null) {

                    // The emitter is never signalled; the Observable only moves the blocking SDK
                    // call onto a new thread.
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> observableEmitter) {
                            // The first callback reports whether playback started (3 or -1,
                            // message 2076). The second callback posts message 2079 and, on
                            // success, sets playState 5, the same result as a successful
                            // stopPlayCloudVideo.
                            mCloudCamera.playCloudDataWithStartTime(tempStartTime, tempEndTime, isEvent, mCloudCacheManager.getAuthorityJson(), mCloudCacheManager.getEncryptKey(), new OperationCallBack() {
                                @Override
                                public void onSuccess(int sessionId, int requestId, String data, Object camera) {

                                    playState = 3;
                                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2076, 0));

                                }

                                @Override
                                public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                                    playState = -1;
                                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2076, 1));
                                }
                            }, new OperationCallBack() {
                                @Override
                                public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                                    playState = 5;
                                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2079, 0));

                                }

                                @Override
                                public void onFailure(int sessionId, int requestId, int errCode, Object camera) {

                                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2079, 1));
                                }
                            });
                        }
                    }).subscribeOn(Schedulers.newThread())
                            .subscribe();

                }
            }
        }


    }

    @Override
    public void resumePlayCloudVideo() {
        if (mCloudCamera != null) {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> observableEmitter) {
                    // A successful resume clears mClickPause, sets playState 3 and posts 2078 with
                    // the SDK data. A failure changes nothing and posts nothing.
                    mCloudCamera.resumePlayCloudVideo(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            mClickPause = false;
                            playState = 3;
                            mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2078, 0, data));

                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                        }
                    });
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe();

        }
    }

    @Override
    public void pausePlayCloudVideo(boolean isClick) {
        // This is stored in a field and read later in the callback. A second pause issued before
        // the first callback arrives overwrites the flag the first callback sees.
        this.mIsClick = isClick;
        if (mCloudCamera != null) {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> observableEmitter) {

                    mCloudCamera.pausePlayCloudVideo(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            if (mIsClick) {
                                // mClickPause stays true until a resume succeeds.
                                mClickPause = true;
                            }
                            playState = 4;
                            mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2077, 0, data));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {

                        }
                    });
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe();

        }
    }

    @Override
    public void stopPlayCloudVideo() {
        if (mCloudCamera != null) {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> observableEmitter) {

                    // Either outcome posts 2079. Only success sets playState 5.
                    mCloudCamera.stopPlayCloudVideo(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            playState = 5;
                            mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2079, 0));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2079, 1));

                        }
                    });
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe();

        }
    }

    @Override
    public void startCloudRecordLocalMP4() {
        if (mCloudCamera != null) {
            // The file name is the current time in milliseconds, so each recording gets its own
            // file under the device's record path. A success posts 2019 and a failure posts 2018.
            mCloudCamera.startRecordLocalMp4(IPCCameraUtils.recordPath(getDevId()), String.valueOf(System.currentTimeMillis()), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRecording = true;
                    mHandler.sendEmptyMessage(2019);

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isRecording = false;
                    mHandler.sendEmptyMessage(2018);

                }
            });
        }
    }

    @Override
    public void stopCloudRecordLocalMP4() {
        if (mCloudCamera != null) {
            // isRecording is cleared whatever the outcome. A success posts 2020 with the SDK data,
            // and a failure posts 2020 with arg 1.
            mCloudCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {

                    isRecording = false;
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2020, 0, data));

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isRecording = false;
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2020, 1));
                }
            });
        }
    }

    @Override
    public int getPlayState() {
        return playState;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isClickPause() {
        return mClickPause;
    }

    @Override
    public void onResume() {
        // Setting the flag first lets requests issued after this call proceed. Registering the
        // listener lets decoded-frame timestamps (2080) reach the handler.
        isFont = true;
        if (mCloudCamera != null) {
            mCloudCamera.registorOnP2PCameraListener(this);

        }
    }

    @Override
    public void snapshot() {
        if (mCloudCamera != null) {
            // The image goes to the device's snapshot path. Message 2017 carries the SDK data on
            // success and arg 1 on failure.
            mCloudCamera.snapshot(IPCCameraUtils.recordSnapshotPath(getDevId()), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2017, 0, data));

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2017, 1));
                }
            });
        }
    }

    @Override
    public void setMuteValue() {
        if (mCloudCamera != null) {
            // This flips the cached value, so 1 requests 0 and 0 requests 1. muteValue only
            // changes when the SDK confirms, by parsing the callback data.
            int mute = muteValue == 1 ? 0 : 1;
            mCloudCamera.setCloudMute(mute, new OperationDelegateCallBack() {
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

    }

    @Override
    public void getMuteValue() {
        if (mCloudCamera != null) {
            // This reads the value synchronously from the SDK, so no callback is involved, and it
            // always posts arg 0.
            muteValue = mCloudCamera.getCloudMute();
            mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2024, 0, muteValue));

        }

    }

    @Override
    public void onPause() {
        // Clearing the flag turns later timeline, time-range and play requests into no-ops until
        // onResume runs. Callbacks already in flight still post messages.
        isFont = false;
        if (mCloudCamera != null) {
            mCloudCamera.removeOnP2PCameraListener();
        }
        AudioUtils.changeToNomal(mContext);
    }

    @Override
    public void onDestroy() {
        // The super call nulls the device bean and destroys the business object. The static piece
        // and range lists are not cleared here.
        super.onDestroy();
        playState = 0;
        if (mCloudCamera != null) {
            mCloudCamera.deinitCloudCamera();
        }
    }
}
