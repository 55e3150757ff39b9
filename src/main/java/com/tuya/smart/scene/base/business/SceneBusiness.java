/*
 * Sends asynchronous, session-bound requests to five named server APIs and passes the parsed
 * results to the caller's ResultListener. Each method builds an ApiParams from an API name and a
 * version, marks it as needing a session and adds any post data. It then calls the inherited
 * asyncRequest to parse one bean, or asyncArrayList to parse a list of beans. The two face
 * requests send the current home id as "gid".
 */
package com.tuya.smart.scene.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.SceneThirdInfoBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;
import com.tuya.smart.scene.base.utils.SceneUtil;

import java.util.ArrayList;

public class SceneBusiness extends Business {

    private static final String API_THIRD_PARTY_INFO = "tuya.m.third.party.info";
    private static final String API_VOICE_CONFIG_USER_QUERY = "tuya.m.linkage.voice.config.user.query";
    private static final String API_FACE_DEV_LIST = "tuya.m.linkage.face.dev.list";
    private static final String API_FACE_PERSON_GROUP_LIST = "tuya.m.ai.face.person.group.get";
    private static final String API_MOBILE_VOICE_TIMES_COUNT = "tuya.m.mobile.voice.times.count";

    public void getMobileTimesCount(ResultListener<MobileTimesCountBean> mobileTimesCountBeanResultListener) {
        // The result is parsed into a single MobileTimesCountBean, not a list.
        ApiParams apiParams = new ApiParams(API_MOBILE_VOICE_TIMES_COUNT, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MobileTimesCountBean.class, mobileTimesCountBeanResultListener);
    }

    public void getThirdPartyInfo(ResultListener<ArrayList<SceneThirdInfoBean>> mResultListener) {
        // Only this API is requested at version "2.0"; every other method here uses "1.0".
        ApiParams apiParams = new ApiParams(API_THIRD_PARTY_INFO, "2.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, SceneThirdInfoBean.class, mResultListener);
    }

    public void voiceUserQuery(String ruleId, ResultListener<VoiceUserBean> mResultListener) {
        ApiParams apiParams = new ApiParams(API_VOICE_CONFIG_USER_QUERY, "1.0");
        apiParams.setSessionRequire(true);
        // The rule id is posted unchanged under the key "ruleId"; no value is checked here.
        apiParams.putPostData("ruleId", ruleId);
        asyncRequest(apiParams, VoiceUserBean.class, mResultListener);
    }

    public void getFaceDevList(ResultListener<ArrayList<String>> mArrayListResultListener) {
        ApiParams apiParams = new ApiParams(API_FACE_DEV_LIST, "1.0");
        apiParams.setSessionRequire(true);
        // The home id is read from SceneUtil on each call, so the device list follows whatever
        // home is current when the request is made.
        apiParams.putPostData("gid", SceneUtil.getHomeId());
        // Each element of the response array is parsed as a plain String.
        asyncArrayList(apiParams, String.class, mArrayListResultListener);
    }

    public void getFacePersonGroupList(ResultListener<ArrayList<FacePersonGroupBean>> listResultListener) {
        ApiParams apiParams = new ApiParams(API_FACE_PERSON_GROUP_LIST, "1.0");
        apiParams.setSessionRequire(true);
        // Uses the same "gid" home-id parameter as getFaceDevList, but parses the response into
        // FacePersonGroupBean elements.
        apiParams.putPostData("gid", SceneUtil.getHomeId());
        asyncArrayList(apiParams, FacePersonGroupBean.class, listResultListener);
    }
}
