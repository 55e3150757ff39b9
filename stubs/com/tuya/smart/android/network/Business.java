// Stand-in for the cloud SDK's API client (the cloud is not rebuilt): a call goes to the
// in-memory CloudApis, and its JSON answer is read into the type the caller asks for.
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T result, String apiName);

        void onSuccess(BusinessResponse response, T result, String apiName);
    }

    private boolean destroyed;

    /**
     * A call whose answer nobody waits for.
     */
    protected void asyncRequest(ApiParams params) {
        asyncRequest(params, new ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
            }
        });
    }

    protected void asyncRequest(ApiParams params, ResultListener<JSONObject> listener) {
        asyncRequest(params, JSONObject.class, listener);
    }

    protected <T> void asyncRequest(ApiParams params, Class<T> type, ResultListener<T> listener) {
        String json = answer(params, listener);
        if (json != null) {
            listener.onSuccess(new BusinessResponse(null, null, json), JSON.parseObject(json, type), params.getApiName());
        }
    }

    /**
     * The answer's field {@code key} read into the type asked for; the whole answer for no key.
     */
    protected <T> void asyncRequest(ApiParams params, Class<T> type, String key, ResultListener<T> listener) {
        String json = answer(params, listener);
        if (json != null) {
            T value = key == null ? JSON.parseObject(json, type) : JSON.parseObject(json).getObject(key, type);
            listener.onSuccess(new BusinessResponse(null, null, json), value, params.getApiName());
        }
    }

    protected void asyncRequestBoolean(ApiParams params, ResultListener<Boolean> listener) {
        asyncRequest(params, Boolean.class, listener);
    }

    protected <T> void asyncArrayList(ApiParams params, Class<T> type, ResultListener<ArrayList<T>> listener) {
        String json = answer(params, listener);
        if (json != null) {
            listener.onSuccess(new BusinessResponse(null, null, json), new ArrayList<>(JSON.parseArray(json, type)), params.getApiName());
        }
    }

    /**
     * An answer that is an object of named entries, each read into the type the caller asks for.
     */
    protected <T> void asyncHashMap(ApiParams params, Class<T> type, ResultListener<Map<String, T>> listener) {
        String json = answer(params, listener);
        if (json != null) {
            JSONObject object = JSON.parseObject(json);
            Map<String, T> map = new HashMap<>();
            for (String key : object.keySet()) {
                map.put(key, object.getObject(key, type));
            }
            listener.onSuccess(new BusinessResponse(null, null, json), map, params.getApiName());
        }
    }

    private <T> String answer(ApiParams params, ResultListener<T> listener) {
        if (destroyed) {
            return null;
        }
        if (params.isSessionRequire() && !TuyaHomeSdk.getUserInstance().isLogin()) {
            listener.onFailure(new BusinessResponse("USER_SESSION_INVALID", "not signed in"), null, params.getApiName());
            return null;
        }
        try {
            return CloudApis.call(params.getApiName(), params.getPostData());
        } catch (CloudApis.ApiException e) {
            listener.onFailure(new BusinessResponse(e.code, e.getMessage()), null, params.getApiName());
            return null;
        }
    }

    /**
     * Cancels the calls still waiting for their answer; the stand-in answers each call at once, so
     * none is waiting.
     */
    public void cancelAll() {
    }

    public void onDestroy() {
        destroyed = true;
    }
}
