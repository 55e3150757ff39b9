// Stand-in for the smart-home cloud's API server (not rebuilt): answers, in JSON, the APIs the app
// calls, from what it keeps in memory; any other API is refused.
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudApis {
    /**
     * The faces the cameras of each home saw, by home. None has a name yet: naming a face (the
     * confirm API) is not served, so no face is known.
     */
    private static final Map<Long, List<JSONObject>> sStrangers = new HashMap<>();
    private static int sLastFaceId;

    public static class ApiException extends Exception {
        final String code;

        ApiException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static synchronized String call(String apiName, Map<String, Object> data) throws ApiException {
        switch (apiName) {
            case "tuya.m.ai.face.aquaintance.get":
                return "[]";
            case "tuya.m.ai.face.unaquaintance.get":
                List<JSONObject> strangers = sStrangers.get((Long) data.get("gid"));
                return JSON.toJSONString(strangers == null ? new ArrayList<JSONObject>() : strangers);
            default:
                throw new ApiException("API_NOT_SUPPORTED", apiName);
        }
    }

    /**
     * What a camera of a home sends when it sees a face it does not know: the picture it took.
     */
    public static synchronized void reportFace(long homeId, String picture) {
        JSONObject face = new JSONObject();
        face.put("id", String.valueOf(++sLastFaceId));
        face.put("path", picture);
        face.put("type", 1);
        if (!sStrangers.containsKey(homeId)) {
            sStrangers.put(homeId, new ArrayList<JSONObject>());
        }
        sStrangers.get(homeId).add(face);
    }
}
