/*
 * Pages through the face recognition records of the current home for a time range and keeps every
 * loaded page in one list. Each getRecognitionRecords call requests LIMIT records starting at
 * offset, appends what comes back and advances offset. An empty page sets isEnd, so later calls do
 * nothing. deleteRecords sends the chosen ids to the server; on success it removes those records
 * from the list and pulls offset back by the same count. Outcomes reach the handler as message
 * codes.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean;
import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;
import com.tuya.smart.ipc.recognition.business.AIBusiness;

import java.util.ArrayList;
import java.util.List;

import unnamed.FamilyHelper;
import unnamed.MessageUtils;

public class FaceRecognitionRecordModel extends BaseModel implements IFaceRecognitionRecordModel {
    /**
     * Number of records already appended to faceRecordList; used as the start of the next page
     * request.
     */
    private int offset = 0;
    private static final int LIMIT = 30;
    private AIBusiness aiBusiness;
    /**
     * Set to true only when a page comes back empty; while true, getRecognitionRecords makes no
     * request.
     */
    private boolean isEnd;
    private List<FaceRecordAllBean> faceRecordList = new ArrayList<>();


    public FaceRecognitionRecordModel(Context context, SafeHandler handler) {
        super(context, handler);
        aiBusiness = new AIBusiness();
    }

    @Override
    public void getRecognitionRecords(long startTime, long endTime) {
        // offset carries over between calls even if startTime and endTime change.
        if (!isEnd) {
            aiBusiness.getRecordByTimeRange(FamilyHelper.getInstance().getCurrentHomeId(),
                    startTime,
                    endTime,
                    offset,
                    LIMIT,
                    new Business.ResultListener<JSONObject>() {
                        @Override
                        public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                            mHandler.sendMessage(MessageUtils.obtainMessage(11002));
                            isEnd = false;
                        }

                        @Override
                        public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                            List<FaceRecordAllBean> faceRecordAllBeen = null;
                            try {
                                // A missing or malformed "datas" value leaves the list null; then
                                // nothing is appended and no handler message is sent.
                                faceRecordAllBeen = JSONArray.parseArray(jsonObject.getString("datas"),
                                        FaceRecordAllBean.class);
                            } catch (Exception e) {

                            }
                            if (faceRecordAllBeen != null) {
                                if (faceRecordAllBeen.size() == 0) {
                                    isEnd = true;
                                    mHandler.sendMessage(MessageUtils.obtainMessage(11010));
                                    return;
                                } else {
                                    faceRecordList.addAll(faceRecordAllBeen);
                                    // Example: after two full pages offset is 60, and a third page
                                    // of 12 records makes it 72.
                                    offset = offset + faceRecordAllBeen.size();
                                    mHandler.sendMessage(MessageUtils.obtainMessage(11001));
                                }
                            }
                            isEnd = false;
                        }
                    });
        }
    }

    @Override
    public List<FaceRecordAllBean> getFaceRecordList() {
        return faceRecordList;
    }

    @Override
    public void deleteRecords(final List<FaceRecordBean> deleteRecordList) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('[');
        for (FaceRecordBean item : deleteRecordList) {
            if (stringBuilder.length() == 1) {
                stringBuilder.append(item.getId());
            } else {
                stringBuilder.append(',').append(item.getId());
            }
        }
        stringBuilder.append(']');
        aiBusiness.deleteRecordByFaceID(
                FamilyHelper.getInstance().getCurrentHomeId(),
                stringBuilder.toString(),
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        mHandler.sendMessage(MessageUtils.obtainMessageWithObj(11004,
                                businessResponse != null ? businessResponse.getErrorMsg() : ""));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        // Records are removed only if the server reports true and every deleted
                        // record is still in the local list; deleting 3 of 72 loaded records moves
                        // offset to 69, so offset keeps matching the number of records held
                        // locally.
                        if (aBoolean && faceRecordList.containsAll(deleteRecordList)) {
                            faceRecordList.removeAll(deleteRecordList);
                            offset -= deleteRecordList.size();
                        }
                        // The server error message, or an empty string when there is no response
                        // object, is attached to both outcomes.
                        mHandler.sendMessage(MessageUtils.obtainMessageWithObj(aBoolean ? 11003 : 11004,
                                businessResponse != null ? businessResponse.getErrorMsg() : ""));
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (aiBusiness != null) {
            aiBusiness.onDestroy();
        }
        aiBusiness = null;
    }
}
