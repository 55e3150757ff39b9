// Stand-in for the smart-home cloud's API server (not rebuilt): answers, in JSON, the APIs the app
// calls, from what it keeps in memory (faces, the signed-in user) and the time zones Java knows;
// any other API is refused.
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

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
            case "tuya.m.timezone.list":
                return timeZones();
            case "tuya.m.user.info.get":
                return userInfo();
            default:
                throw new ApiException("API_NOT_SUPPORTED", apiName);
        }
    }

    /**
     * The time zones of regions ("Asia/Shanghai"), each named with its offset from GMT.
     */
    private static String timeZones() {
        List<JSONObject> zones = new ArrayList<>();
        for (String id : TimeZone.getAvailableIDs()) {
            if (!id.contains("/") || id.startsWith("Etc/") || id.startsWith("SystemV/")) {
                continue;
            }
            int minutes = TimeZone.getTimeZone(id).getRawOffset() / 60000;
            JSONObject zone = new JSONObject();
            zone.put("id", id);
            zone.put("name", String.format(Locale.ROOT, "(GMT%s%02d:%02d) %s", minutes < 0 ? "-" : "+",
                    Math.abs(minutes) / 60, Math.abs(minutes) % 60, id));
            zones.add(zone);
        }
        return JSON.toJSONString(zones);
    }

    /**
     * The signed-in user's profile.
     */
    private static String userInfo() throws ApiException {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            throw new ApiException("USER_SESSION_INVALID", "not signed in");
        }
        JSONObject info = new JSONObject();
        info.put("username", user.getUsername());
        info.put("nickname", user.getNickName());
        info.put("mobile", user.getMobile());
        info.put("email", user.getEmail());
        info.put("headPic", user.getHeadPic());
        info.put("timezoneId", user.getTimezoneId());
        info.put("tempUnit", user.getTempUnit());
        info.put("regFrom", user.getRegFrom());
        info.put("domain", user.getDomain());
        return info.toJSONString();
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
