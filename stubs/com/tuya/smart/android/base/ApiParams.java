// Stand-in for the cloud SDK's API call: the API's name and version and its data.
package com.tuya.smart.android.base;

import java.util.HashMap;
import java.util.Map;

public class ApiParams {
    private final String apiName;
    private final String apiVersion;
    private final Map<String, Object> postData = new HashMap<>();

    private String countryCode;

    public ApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    /**
     * A call made for a user of the given country (phone code), such as before signing in.
     */
    public ApiParams(String apiName, String apiVersion, String countryCode) {
        this(apiName, apiVersion);
        this.countryCode = countryCode;
    }

    private boolean sessionRequire;

    /**
     * Whether the call needs a signed-in user.
     */
    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }

    private boolean locationRequire;

    /**
     * Whether the call carries the phone's location (the stand-in cloud reads none).
     */
    public void setLocationRequire(boolean locationRequire) {
        this.locationRequire = locationRequire;
    }

    private long gid;

    /**
     * The home the call is about.
     */
    public void setGid(long gid) {
        this.gid = gid;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public String getApiName() {
        return apiName;
    }

    public Map<String, Object> getPostData() {
        return postData;
    }
}
