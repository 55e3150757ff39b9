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
     * The faces the cameras of each home reported, by home: a known face carries the name of a
     * member, a stranger none. Naming a face (the confirm API) is not served.
     */
    private static final Map<Long, List<JSONObject>> sFaces = new HashMap<>();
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
                return faces((Long) data.get("gid"), true);
            case "tuya.m.ai.face.unaquaintance.get":
                return faces((Long) data.get("gid"), false);
            case "tuya.m.timezone.list":
                return timeZones();
            case "tuya.m.user.info.get":
                return userInfo();
            default:
                throw new ApiException("API_NOT_SUPPORTED", apiName);
        }
    }

    /**
     * The faces a home's cameras reported, the known ones (with a member) or the strangers.
     */
    private static String faces(Long homeId, boolean known) {
        List<JSONObject> faces = new ArrayList<>();
        if (sFaces.containsKey(homeId)) {
            for (JSONObject face : sFaces.get(homeId)) {
                if (face.containsKey("name") == known) {
                    faces.add(face);
                }
            }
        }
        return JSON.toJSONString(faces);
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
        if (!sFaces.containsKey(homeId)) {
            sFaces.put(homeId, new ArrayList<JSONObject>());
        }
        sFaces.get(homeId).add(face);
    }
}
