/*
 * Loads a device's motion messages in pages of 30 from a remote service, and keeps the loaded
 * messages alongside a separate list of those marked for deletion. It also caches which days of
 * each month have messages, and holds the message classify list. Each query ends by sending a code
 * to mHandler, with argument 0 for success and 1 for failure where one is given. Callers then read
 * results through getters that hand out the live lists and map. queryOtherDayMessageList resets
 * paging for a new day, repeated queryCameraMessageList calls append further pages, and
 * deleteCameraMessage sends the ids gathered by the delete-marking methods.
 */
package com.tuya.smart.ipc.messagecenter.model;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.tuya.smart.ipc.messagecenter.business.CameraMessageBusiness;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import unnamed.MessageUtils;

public class MoreMotionPanelModel extends BaseCameraModel implements IMoreMotionPanelModel {

    private static final String TAG = "MoreMotionPanelModel";

    private IMoreMotionPanelModel.SelectModeEnum selectMode;

    /**
     * Number of messages loaded so far for the current day, sent as the start of the next page;
     * only a day switch resets it to 0.
     */
    private int offset = 0;//偏移量

    private static final String COMMA = ",";

    //网络操作处理
    private CameraMessageBusiness mCameraBusiness = new CameraMessageBusiness();

    /**
     * Keyed by year followed by a two-digit month and holding the day strings the server returned;
     * nothing in this class removes entries, so a month that loaded once is served from here
     * afterwards.
     */
    protected Map<String, List<String>> mBackDataMonthCache = new HashMap<>();

    protected List<CameraMessageBean> mCameraMessageList = new ArrayList<>();
    /**
     * Messages marked for deletion; each one also has its delete flag set, and the methods below
     * keep the list and the flags in step.
     */
    private List<CameraMessageBean> mWaitingDeleteCameraMessageList = new ArrayList<>();

    private List<CameraMessageClassifyBean> cameraMessageClassifyList = new ArrayList<>();

    // page requests still running; a day switch drops them
    private CompositeDisposable mPageRequests = new CompositeDisposable();

    public MoreMotionPanelModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, devId, handler);
    }

    @Override
    public void queryCameraMessageList(int startTime, int endTime, String[] msgCodes) {
        if (mCameraBusiness == null){
            return;
        }
        JSONObject object = new JSONObject();
        object.put("msgSrcId", mDeviceBean.getDevId());
        object.put("startTime", startTime);
        object.put("endTime", endTime);
        object.put("msgType", 4);
        object.put("limit", 30);
        object.put("keepOrig", true);
        // Paging example: after two full pages offset is 60, so this request asks for up to 30
        // messages starting at 60, and a reply of 12 would move offset to 72.
        object.put("offset", offset);
        if (msgCodes != null) {
            object.put("msgCodes", msgCodes);
        }
        L.d(TAG, "getCameraMessageList offset " + offset);
        // The request runs on an io thread, and the callback on the main thread, so the list and
        // offset change only there. The view hears of it only through mHandler.
        mPageRequests.add(mCameraBusiness.getMotionMessageList(object.toJSONString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                               @Override
                               public void accept(JSONObject o) {
                                   L.d(TAG, "getCameraMessageList o" + o);
                                   List<CameraMessageBean> messageList = null;
                                   // A reply whose datas field cannot be parsed is treated like a
                                   // missing page: the exception is swallowed and the null list
                                   // reports 1 below.
                                   try {
                                       messageList = JSONArray.parseArray(o.getString("datas"), CameraMessageBean.class);
                                   } catch (Exception e) {

                                   }

                                   if (messageList != null) {
                                       mCameraMessageList.addAll(messageList);
                                       // offset grows by the count actually received, not by the
                                       // limit, so an empty page leaves it unchanged while still
                                       // reporting 0.
                                       offset += messageList.size();
                                       mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2081, 0));
                                   } else {
                                       mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2081, 1));
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   // A failed request reports 1 as well.
                                   mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2081, 1));
                               }
                           }

                ));
    }

    @Override
    public void queryOtherDayMessageList(int startTime, int endTime, String[] msgCodes) {
        // Dropping the running requests and clearing both first keeps pages from the previous day
        // out of the new list.
        mPageRequests.clear();
        mCameraMessageList.clear();
        offset = 0;
        queryCameraMessageList(startTime, endTime, msgCodes);
    }

    @Override
    public void addDeleteCameraMessage(CameraMessageBean messageBean) {
        // Calling twice with the same bean undoes the first call; contains and remove rely on the
        // bean's equals. The changed count is announced with 2083 in both cases.
        if (mWaitingDeleteCameraMessageList.contains(messageBean)) {
            messageBean.setDelete(false);
            mWaitingDeleteCameraMessageList.remove(messageBean);
        } else {
            messageBean.setDelete(true);
            mWaitingDeleteCameraMessageList.add(messageBean);
        }
        mHandler.sendEmptyMessage(2083);
    }

    @Override
    public void deleteCameraMessage() {
        // Builds a comma-separated id string with a comma only between items, so ids a, b and c
        // give a,b,c; with nothing marked the string stays empty and is still sent.
        String ids = "";
        for (int i = 0; i < mWaitingDeleteCameraMessageList.size(); i++) {
            ids += mWaitingDeleteCameraMessageList.get(i).getId();
            if (i != mWaitingDeleteCameraMessageList.size() - 1) {
                ids += COMMA;
            }
        }

        mCameraBusiness.deleteMotionMessageList(ids, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String errorMessage) {
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2085, 1));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String successMessage) {
                // Only a successful delete drops the marked messages from the loaded list and
                // empties the marked list; on failure both stay as they were and 1 is reported.
                mCameraMessageList.removeAll(mWaitingDeleteCameraMessageList);
                mWaitingDeleteCameraMessageList.clear();
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2085, 0));
            }
        });
    }

    @Override
    public void queryDatesByMonth(int year, int month) {
        // The cache key pads the month to two digits, so month 7 of year Y gives Y07, while the
        // request below sends Y-7 without padding.
        String keyTime = String.valueOf(year);
        if (month < 10) {
            keyTime += "0" + String.valueOf(month);
        } else {
            keyTime += String.valueOf(month);
        }
        final String queryMonth = keyTime;

        if (mBackDataMonthCache.containsKey(queryMonth)) {
            // A cached month answers with 8000 at once and no request is made.
            mHandler.sendEmptyMessage(8000);
        } else {
            JSONObject object = new JSONObject();
            object.put("msgSrcId", mDeviceBean.getDevId());
            object.put("timeZone", TimeZone.getDefault().getID());
            object.put("month", String.valueOf(year) + "-" + String.valueOf(month));
            mCameraBusiness.queryMotionDaysByMonth(object.toJSONString(), new Business.ResultListener<JSONArray>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, JSONArray objects, String errorMessage) {
                    // Failures are not cached, so the next call for this month asks the server
                    // again.
                    mHandler.sendEmptyMessage(8001);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, JSONArray objects, String successMessage) {
                    List<String> dayArray = JSONArray.parseArray(objects.toJSONString(), String.class);
                    mBackDataMonthCache.put(queryMonth, dayArray);
                    mHandler.sendEmptyMessage(8000);

                }
            });
        }
    }

    @Override
    public Map<String, List<String>> getDateMap() {
        // Returns the cache itself, so callers see months added later and any change they make
        // reaches this model.
        return mBackDataMonthCache;
    }

    @Override
    public void queryCameraMessageClassify(String devId) {
        if (mCameraBusiness != null) {
            mCameraBusiness.queryCameraMessageClassify(devId, new Business.ResultListener<ArrayList<CameraMessageClassifyBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<CameraMessageClassifyBean> cameraMessageClassifyBeans, String errorMessage) {
                    mHandler.sendEmptyMessage(8101);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<CameraMessageClassifyBean> cameraMessageClassifyBeans, String successMessage) {
                    // The old list is replaced only on success; after a failure the previous
                    // classify list is kept.
                    cameraMessageClassifyList.clear();
                    cameraMessageClassifyList.addAll(cameraMessageClassifyBeans);
                    mHandler.sendEmptyMessage(8100);
                }
            });
        }
    }

    @Override
    public List<CameraMessageClassifyBean> getCameraMessageClassify() {
        return cameraMessageClassifyList;
    }

    @Override
    public int getWaitingDeleteMessageCount() {
        return mWaitingDeleteCameraMessageList.size();
    }


    @Override
    public void addAllDeleteMessageList() {
        // Marks every loaded message for deletion, replacing earlier marks. Unlike
        // addDeleteCameraMessage it sends no handler message, so the new count is not announced
        // from here.
        mWaitingDeleteCameraMessageList.clear();
        mWaitingDeleteCameraMessageList.addAll(mCameraMessageList);
        for (CameraMessageBean cameraMessageBean : mCameraMessageList) {
            cameraMessageBean.setDelete(true);
        }
    }

    @Override
    public List<CameraMessageBean> getCameraMessageList() {
        return mCameraMessageList;
    }

    @Override
    public void clearDeleteMessageList() {
        // Unmarks everything, clearing both the list and each loaded bean's flag so they stay in
        // step; it too sends no message.
        mWaitingDeleteCameraMessageList.clear();
        for (CameraMessageBean cameraMessageBean : mCameraMessageList) {
            cameraMessageBean.setDelete(false);
        }
    }

    @Override
    public void setSelectMode(SelectModeEnum selectModeEnum) {
        // Only stored here and read back by getSelectMode; it is null until first set.
        this.selectMode = selectModeEnum;
    }

    @Override
    public SelectModeEnum getSelectMode() {
        return selectMode;
    }
}
