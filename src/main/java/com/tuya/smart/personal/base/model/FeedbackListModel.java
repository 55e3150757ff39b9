/*
 * Synchronizes the feedback message thread for one hdId and hdType pair. Each fetch starts from
 * the last time saved for that pair, writes the returned messages into the local FeedbackSet
 * store, and saves the server's last time for the next fetch. The start times for all threads
 * share one preference, "feedback_update_time", which holds a JSON object keyed by hdId
 * concatenated with hdType. getLocalMsgList reads the local store only, so callers fetch first and
 * then read.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.FeedbackMsgBean;
import com.tuya.smart.personal.base.bean.FeedbackMsgListBean;
import com.tuya.smart.personal.base.business.FeedbackBusiness;
import com.tuya.smart.personal.database.provider.FeedbackSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppPreferencesUtil;

public class FeedbackListModel extends BaseModel implements IFeedbackListModel {

    /**
     * Largest number of messages requested in a single fetch.
     */
    private static final int MAX_LIMIT_LOAD_NUM = 1000;
    public static final int WHAT_FEEDBACK_FAILURE = 0;
    public static final int WHAT_FEEDBACK_SUCCESS = 1;

    private String mHdId;
    private int mHdType;
    private String mKey;
    private int mLoadMsgStartTime;
    private FeedbackBusiness mStencilHomeBusiness;

    public FeedbackListModel(Context context, SafeHandler handler, String hdId, int hdType) {
        super(context, handler);
        mHdId = hdId;
        mHdType = hdType;
        // Key for this thread in the saved time map; e.g. hdId "abc" with hdType 2 gives "abc2".
        mKey = mHdId+mHdType;
        initLoadMsgStartTime();
        mStencilHomeBusiness = new FeedbackBusiness();
    }


    /**
     * A missing preference or a missing entry for this key sets the start time to 0.
     */
    private void initLoadMsgStartTime() {

        String starTimeArrayList = AppPreferencesUtil.getString("feedback_update_time");
        if (!TextUtils.isEmpty(starTimeArrayList)){
            HashMap<String,Integer> map = (HashMap<String, Integer>) JSONObject.parseObject(starTimeArrayList, Map.class);
            Integer value = map.get(mKey);
            if (value != null){
                mLoadMsgStartTime = value;
            }else {
                mLoadMsgStartTime = 0;
            }
        }else {
            mLoadMsgStartTime = 0;
        }

        if (mLoadMsgStartTime == 0){

        }
    }

    /**
     * Returns the parsed time map for all threads, or a new empty map when nothing is saved;
     * callers change it and write it back.
     */
    static HashMap<String,Integer> getLocalMsgStartTimeMap() {
        String starTimeArrayList = AppPreferencesUtil.getString("feedback_update_time");
        HashMap<String,Integer> map;
        if (!TextUtils.isEmpty(starTimeArrayList)) {
            map = (HashMap<String, Integer>) JSONObject.parseObject(starTimeArrayList, Map.class);
        } else {
            map = new HashMap<>();
        }
        return map;
    }

    @Override
    public ArrayList<FeedbackMsgBean> getLocalMsgList() {
        // Reads stored messages only; nothing is fetched from the server here.
        return FeedbackSet.getFeedbackMsg(mHdId, mHdType);
    }


    @Override
    public void onDestroy() {
        mStencilHomeBusiness.cancelAll();
    }

    @Override
    public void getFeedbackMsgList() {
        mStencilHomeBusiness.getFeedback(mLoadMsgStartTime, MAX_LIMIT_LOAD_NUM, mHdId, mHdType, new Business.ResultListener<FeedbackMsgListBean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, FeedbackMsgListBean bizResult, String apiName) {
                resultError(WHAT_FEEDBACK_FAILURE,bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FeedbackMsgListBean bizResult, String apiName) {
                ArrayList<FeedbackMsgBean> list = bizResult.getList();
                // The local store is replaced only when messages came back; an empty reply leaves
                // it as is, although the start time below still moves forward.
                if (list != null && list.size() > 0){
                    FeedbackSet.replaceFeedback(mHdId, mHdType,list);
                }
                // The new start time is kept in memory and saved, so later fetches by this or a
                // new model begin from the server's last time.
                mLoadMsgStartTime = bizResult.getLastTime();
                saveLoadMsgStartTime(mLoadMsgStartTime);
                // Success carries no data; the caller reads the messages through getLocalMsgList.
                resultSuccess(WHAT_FEEDBACK_SUCCESS,null);
            }
        });
    }

    /**
     * Reads the whole map, updates only this thread's key and writes it back, so the saved times
     * of other threads are kept.
     */
    private void saveLoadMsgStartTime(int time) {
        HashMap<String,Integer> map = getLocalMsgStartTimeMap();
        map.put(mKey, time);

        AppPreferencesUtil.set("feedback_update_time",JSONObject.toJSONString(map));

    }
}
