package com.talletia.androidsdk.login.impl;

import android.os.Handler;
import android.os.Looper;

import com.talletia.androidsdk.common.BaseRequest;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Sends the sign-in requests of the IPTV platform and keeps the heartbeat.
 * <p>
 * A request goes as a POST to http://{host}/iptvepg/sdkauth.jsp with its fields and
 * "reqcode" (the step: 1261 token, 1263 password, 1214 message code, 1215 one key, 1080 load
 * balance, 1075 EPG sign-in); the answer is a JSON object whose "returncode" ("0" for success)
 * and "errormsg" come back with all its fields. The heartbeat is a GET of
 * http://{host}/iptvepg/heartbeat.jsp with the session cookie, answered the same way; the
 * platform's settings are a GET of http://{host}/iptvepg/{stypeUrl}/portal.properties, answered in
 * properties form.
 */
public class LoginRequester {

    private static final String TAG = "IPTVLogin";

    /** The result of a request: its fields, or null when it failed. */
    public interface RequestCallback {
        void onResult(String code, String message, HashMap<String, String> result);
    }

    /** The platform's settings, or null when they could not be read. */
    public interface PropertiesCallback {
        void onResult(String code, String message, Properties properties);
    }

    /** A heartbeat that failed. */
    public interface HeartbeatErrorListener {
        void onHeartbeatError(String code, String message);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private String charset = "UTF-8";

    private int heartbeatInterval = 300;

    private HeartbeatErrorListener heartbeatErrorHandler;

    private String heartbeatHost;

    private String sessionCookie;

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            if (heartbeatHost != null) {
                sendHeartbeat(heartbeatHost, heartbeatErrorHandler);
            }
            handler.postDelayed(this, heartbeatInterval * 1000L);
        }
    };

    /**
     * The heartbeat interval in seconds.
     */
    public void setHeartbeatInterval(int interval) {
        if (interval > 0) {
            heartbeatInterval = interval;
        }
    }

    public void setCharset(String charset) {
        if (charset != null && charset.length() > 0) {
            this.charset = charset;
        }
    }

    public void sendRequest(BaseRequest request, int requestCode, String host, final RequestCallback callback) {
        SDKNetHTTPRequest http = new SDKNetHTTPRequest();
        http.setCharset(charset);
        http.addParam("reqcode", String.valueOf(requestCode));
        for (Map.Entry<String, String> field : request.getFields().entrySet()) {
            http.addParam(field.getKey(), field.getValue());
        }
        LogEx.b(TAG, "request " + requestCode + " to " + host);
        http.sendRequest("http://" + host + "/iptvepg/sdkauth.jsp", "POST",
                new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
                    @Override
                    public void onDataReturn(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            HashMap<String, String> result = new HashMap<String, String>();
                            Iterator<String> keys = json.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                result.put(key, json.optString(key));
                            }
                            if (result.containsKey("JSESSIONID")) {
                                sessionCookie = "JSESSIONID=" + result.get("JSESSIONID");
                            }
                            callback.onResult(json.optString("returncode"), json.optString("errormsg"), result);
                        } catch (JSONException e) {
                            callback.onResult("-1", "bad answer: " + e.getMessage(), null);
                        }
                    }

                    @Override
                    public void onFailReturn(int errorCode, String message) {
                        callback.onResult(String.valueOf(errorCode), message, null);
                    }
                });
    }

    /**
     * The handler of failed heartbeats and the host that startHeartbeat() sends them to.
     */
    public void setHeartbeat(HeartbeatErrorListener errorHandler, String host) {
        heartbeatErrorHandler = errorHandler;
        heartbeatHost = host;
    }

    /**
     * Starts the periodic heartbeat.
     */
    public void startHeartbeat() {
        handler.removeCallbacks(heartbeat);
        handler.postDelayed(heartbeat, heartbeatInterval * 1000L);
    }

    /**
     * Stops the periodic heartbeat.
     */
    public void stopHeartbeat() {
        handler.removeCallbacks(heartbeat);
    }

    /**
     * Sends one heartbeat; the callback hears only of a failure.
     */
    public void sendHeartbeat(String host, final HeartbeatErrorListener callback) {
        SDKNetHTTPRequest http = new SDKNetHTTPRequest();
        if (sessionCookie != null) {
            http.addHeader("Cookie", sessionCookie);
        }
        http.sendRequest("http://" + host + "/iptvepg/heartbeat.jsp", "GET",
                new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
                    @Override
                    public void onDataReturn(String response) {
                        String code = "-1";
                        String message = "bad answer";
                        try {
                            JSONObject json = new JSONObject(response);
                            code = json.optString("returncode");
                            message = json.optString("errormsg");
                        } catch (JSONException e) {
                            LogEx.d(TAG, "heartbeat answer: " + e.getMessage());
                        }
                        if (!"0".equals(code) && callback != null) {
                            callback.onHeartbeatError(code, message);
                        }
                    }

                    @Override
                    public void onFailReturn(int errorCode, String message) {
                        if (callback != null) {
                            callback.onHeartbeatError(String.valueOf(errorCode), message);
                        }
                    }
                });
    }

    public void requestProperties(String host, String stypeUrl, final PropertiesCallback callback) {
        SDKNetHTTPRequest http = new SDKNetHTTPRequest();
        http.setCharset(charset);
        if (sessionCookie != null) {
            http.addHeader("Cookie", sessionCookie);
        }
        http.sendRequest("http://" + host + "/iptvepg/" + stypeUrl + "/portal.properties", "GET",
                new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
                    @Override
                    public void onDataReturn(String response) {
                        Properties properties = new Properties();
                        try {
                            properties.load(new StringReader(response));
                            callback.onResult("0", "", properties);
                        } catch (IOException e) {
                            callback.onResult("-1", e.getMessage(), null);
                        }
                    }

                    @Override
                    public void onFailReturn(int errorCode, String message) {
                        callback.onResult(String.valueOf(errorCode), message, null);
                    }
                });
    }
}
