/*
 * Wraps the cloud calls for face recognition: unconfirmed faces, known and unknown faces, entry
 * records and the value-added service status. Every method builds an ApiParams from an API name
 * and a per-API version, adds its post fields and hands it to one of the inherited async helpers,
 * which delivers the result to the listener. The helper that is chosen fixes the result type: a
 * raw JSONObject, a single parsed bean, a list parsed into a bean class, or a Boolean. No state is
 * kept between calls beyond the constant API names.
 */
package com.tuya.smart.ipc.recognition.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;

import java.util.ArrayList;

public class AIBusiness extends Business {
    public static final String TAG = "AIBusiness";
    // 静态 API
    /**
     * 获取未确认的面孔的文件个数
     */
    private static final String AI_UNCONFIRM_COUNT_API = "tuya.m.ai.face.unconfirm.count";
    /**
     * 获取未确认的面孔
     */
    private static final String AI_UNCONFIRM_GET_API = "tuya.m.ai.face.unconfirm.get";
    /**
     * 设置面孔状态
     */
    private static final String AI_CONFIRM_API = "tuya.m.ai.face.confirm";
    /**
     * 获取已知面孔
     */
    private static final String AI_AQUAINTANCE_GET_API = "tuya.m.ai.face.aquaintance.get";
    /**
     * 已知面孔重命名
     */
    private static final String AI_AQUAINTANCE_RENAME_API = "tuya.m.ai.face.aquaintance.rename";
    /**
     * 合并用户
     */
    private static final String AI_AQUAINTANCE_MERGE_API = "tuya.m.ai.face.aquaintance.merge";
    /**
     * 删除用户
     */
    private static final String AI_AQUAINTANCE_DELETE_API = "tuya.m.ai.face.aquaintance.delete";
    /**
     * 获取用户详细记录
     */
    private static final String AI_QUERY_RECORD_BY_ID = "tuya.m.ai.face.record.by.id.query";
    /**
     * 删除用户详细记录
     */
    private static final String AI_DELETE_RECORD_BY_ID = "tuya.m.ai.face.record.by.id.delete";
    /**
     * 未知面孔分页
     */
    private static final String AI_UNAQUAINTANCE_GET_API = "tuya.m.ai.face.unaquaintance.get";
    /**
     * 按时间查询分页
     */
    private static final String AI_QUERY_RECORD_BY_TIME = "tuya.m.ai.face.record.by.timerange.query";
    /**
     * 获取人脸识别增值服务状态
     */
    private static final String AI_VALUE_ADDED_SERVICE_STATE = "tuya.customer.serve.type.instance.served.get";

    /**
     * 获取未确认的面孔的文件个数
     */
    public void getUnConfirmFaceCount(long gId, ResultListener<JSONObject> listener) {
        L.d(TAG, "--gid--" + gId);
        // The version string is fixed per API; this one is 1.0, while the face list call that
        // follows uses 2.0.
        ApiParams apiParams = new ApiParams(AI_UNCONFIRM_COUNT_API, "1.0");
        apiParams.putPostData("gid", gId);
        asyncRequest(apiParams, listener);

    }

    /**
     * 获取未确认的面孔
     */
    public void getUnConfirmFace(long gId, ResultListener<ArrayList<FacePhoto>> listener) {
        L.d(TAG, "--devId--" + gId);
        ApiParams apiParams = new ApiParams(AI_UNCONFIRM_GET_API, "2.0");
        apiParams.putPostData("gid", gId);
        // The response is parsed into a list of FacePhoto objects rather than being returned as
        // raw JSON.
        asyncArrayList(apiParams, FacePhoto.class, listener);
    }

    /**
     * 设置面孔状态，FaceList
     */
    public void confirmFace(long gId, String faceId, int confirmType,
                            String name, String acquaintanceId,
                            ResultListener<Boolean> listener) {
        L.d(TAG, "--devId--" + gId);
        ApiParams apiParams = new ApiParams(AI_CONFIRM_API, "1.0");
        apiParams.putPostData("gid", gId);
        apiParams.putPostData("faceId", faceId);
        // Both name and acquaintanceId are always posted, whatever confirmType is; how the server
        // reads each type is not decided here.
        apiParams.putPostData("confirmType", confirmType);
        apiParams.putPostData("name", name);
        apiParams.putPostData("acquaintanceId", acquaintanceId);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 获取已知面孔
     */
    public void getAquaintanceFace(int mType, long gId, ResultListener<ArrayList<AquaintanceFaceBean>> listener) {
        L.d(TAG, "--gid--" + gId);
        ApiParams apiParams;
        // An mType of 0 selects the known-face API at version 2.0, and any other value selects the
        // unknown-face API at version 1.0; both responses are parsed into the same
        // AquaintanceFaceBean list.
        if (mType == 0) {
            apiParams = new ApiParams(AI_AQUAINTANCE_GET_API, "2.0");
        } else {
            apiParams = new ApiParams(AI_UNAQUAINTANCE_GET_API, "1.0");
        }

        apiParams.putPostData("gid", gId);
        asyncArrayList(apiParams, AquaintanceFaceBean.class, listener);
    }

    /**
     * 已知面孔重命名
     */
    public void renameAquaintanceFace(long gId, String name, String faceId, ResultListener<Boolean> listener) {
        L.d(TAG, "--gid--" + gId);
        ApiParams apiParams = new ApiParams(AI_AQUAINTANCE_RENAME_API, "1.0");
        apiParams.putPostData("gid", gId);
        apiParams.putPostData("name", name);
        apiParams.putPostData("faceId", faceId);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 已知面孔合并
     */
    public void megreAquaintanceFace(long gId, String faceIds, ResultListener<Boolean> listener) {
        L.d(TAG, "--gid--" + gId);
        ApiParams apiParams = new ApiParams(AI_AQUAINTANCE_MERGE_API, "1.0");
        apiParams.putPostData("gid", gId);
        // faceIds is sent as one string, so joining several ids into it is left to the caller.
        apiParams.putPostData("faceIds", faceIds);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 已知面孔删除
     */
    public void deleteAquaintanceFace(long gId, String faceIds, ResultListener<Boolean> listener) {
        L.d(TAG, "--gid--" + gId);
        ApiParams apiParams = new ApiParams(AI_AQUAINTANCE_DELETE_API, "1.0");
        apiParams.putPostData("gid", gId);
        apiParams.putPostData("faceIds", faceIds);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 获取成员出入记录
     */
    public void getRecordByFaceID(long gId, String faceId, int offset, int limit, ResultListener<JSONObject> listener) {
        L.d(TAG, "--gid--" + gId);
        ApiParams apiParams = new ApiParams(AI_QUERY_RECORD_BY_ID, "2.0");
        apiParams.putPostData("gid", gId);
        apiParams.putPostData("faceId", faceId);
        // offset and limit are passed through for paging; the matching JSON result comes back
        // unparsed.
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        asyncRequest(apiParams, listener);
    }

    /**
     * 删除成员出入记录
     */
    public void deleteRecordByFaceID(long gId, String faceId, ResultListener<Boolean> listener) {
        L.d(TAG, "--gid--" + gId);
        ApiParams apiParams = new ApiParams(AI_DELETE_RECORD_BY_ID, "1.0");
        apiParams.putPostData("gid", gId);
        // The id received as faceId is posted under the key recordIds.
        apiParams.putPostData("recordIds", faceId);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 按时间查询记录的接口
     */
    public void getRecordByTimeRange(long gId, long timeGT, long timeLT, int offset, int limit, ResultListener<JSONObject> listener) {
        L.d(TAG, "--gid--" + gId);
        ApiParams apiParams = new ApiParams(AI_QUERY_RECORD_BY_TIME, "2.0");
        apiParams.putPostData("gid", gId);
        // timeGT and timeLT are sent as the lower and upper bounds of the range, without any
        // conversion of units.
        apiParams.putPostData("timeGT", timeGT);
        apiParams.putPostData("timeLT", timeLT);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        asyncRequest(apiParams, listener);
    }

    /**
     * 人脸识别增值服务状态
     */
    public void getAIServiceStatue(String clientId, String instanceId, ResultListener<FaceServiceStatueBean> listener) {
        // Unlike the other calls, no gid is sent; the service is named by clientId and instanceId,
        // and the serve type is fixed.
        ApiParams apiParams = new ApiParams(AI_VALUE_ADDED_SERVICE_STATE, "1.0");
        apiParams.putPostData("clientId", clientId);
        apiParams.putPostData("instanceId", instanceId);
        apiParams.putPostData("serveType", "ai_vision");
        // This overload parses the response straight into a FaceServiceStatueBean.
        asyncRequest(apiParams, FaceServiceStatueBean.class, listener);
    }


}
