/*
 * Wraps cloud storage API calls as RxJava Observables that send their request only on
 * subscription, and send a new request for each subscription. Each method builds ApiParams from an
 * API name and a version string, adds post data, and calls the inherited asyncRequest. The
 * ResultListener callbacks are bridged to the emitter: on success the parsed result is emitted and
 * the stream completes. Failure handling differs by method. Most methods signal a Throwable with a
 * fixed message string, two pass on the callback's message, and getTimeRange emits null and
 * completes instead. The methods return raw Observable, so subscribers must cast the emitted
 * element themselves.
 */
package com.tuya.smart.ipc.cloud.panel.business;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class CameraCloudBusiness extends Business {


    /**
     * Each constant is an API name paired with a version in ApiParams; every call below uses "1.0"
     * except the time-range query, which uses "2.0".
     */
    private static final String API_CLOUD_STORAGE_SERVICED = "tuya.customer.user.instance.served.get";
    private static final String API_MEDIA_STORAGE_COUNT_INFO = "tuya.m.ipc.storage.info.day.count";
    private static final String API_MEDIA_SECRET_INFO = "tuya.m.ipc.storage.secret.get";
    private static final String API_GET_MEDIA_PREFIXS = "tuya.m.ipc.storage.prefixs.get";
    private static final String API_GET_STORAGE_TIMELINE = "tuya.m.ipc.storage.timeline.get";
    private static final String API_GET_STORAGE_TIMERANG = "tuya.m.ipc.storage.event.timerange.query";
    private static final String API_GET_STORAGE_AUTHORITY_GET = "tuya.m.ipc.storage.read.authority.get";
    private static final String API_GET_MSG_LIST_BY_JSON = "tuya.m.msg.list.by.json";
    private static final String API_MORE_MOTION_BY_MONTH="tuya.m.msg.days.by.json";


    /**
     * uuid is posted as instanceId and pid as clientId. This is the only request here marked as
     * session-required.
     */
    public Observable queryCloudStorageServiced(final String uuid, final String pid) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> e) throws Exception {
                ApiParams apiParams = new ApiParams(API_CLOUD_STORAGE_SERVICED, "1.0");
                apiParams.setSessionRequire(true);
                apiParams.putPostData("clientId", pid);
                apiParams.putPostData("instanceId", uuid);
                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        // Failure ends the stream with the message "100001", which differs from
                        // the "100006" used by the count, secret and authority calls, so
                        // subscribers can tell them apart through getMessage().
                        e.onError(new Throwable("100001"));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        e.onNext(jsonObject);
                        e.onComplete();
                    }
                });

            }
        });
    }

    /**
     * Emits the server's JSONArray; timeZone is posted unchanged, with no parsing or checking
     * here.
     */
    public Observable queryCloudMediaCount(final String devId, final String timeZone) {
        return Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONArray> e) throws Exception {
                ApiParams apiParams = new ApiParams(API_MEDIA_STORAGE_COUNT_INFO, "1.0");
                apiParams.putPostData("devId", devId);
                apiParams.putPostData("timeZone", timeZone);
                asyncRequest(apiParams, JSONArray.class, new ResultListener<JSONArray>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONArray jsonObject, String s) {
                        e.onError(new Throwable("100006"));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONArray jsonObject, String s) {
                        e.onNext(jsonObject);
                        e.onComplete();
                    }
                });
            }
        });
    }

    public Observable getCloudSecret(final String devId) {
        // The raw ObservableOnSubscribe leaves the element untyped, although the success path only
        // emits the parsed JSONObject.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter e) throws Exception {
                ApiParams apiParams = new ApiParams(API_MEDIA_SECRET_INFO, "1.0");
                apiParams.putPostData("devId", devId);
                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        e.onError(new Throwable("100006"));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        e.onNext(jsonObject);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * prefixs is posted as a single string. On success the parsed JSONObject is serialized back to
     * a string with toJSONString, so subscribers receive JSON text, not an object.
     */
    public Observable getMediaPrefixs(final String devId, final String prefixs) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                ApiParams apiParams = new ApiParams(API_GET_MEDIA_PREFIXS, "1.0");
                apiParams.putPostData("devId", devId);
                apiParams.putPostData("prefixs", prefixs);
                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        // Unlike the fixed-code failures, this uses the callback's third argument
                        // as the error message.
                        e.onError(new Throwable(s));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        e.onNext(jsonObject.toJSONString());
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * timeGT and timeLT are posted as given, as strings, and mark the bounds of the timeline
     * query. A failure passes the callback's message on as the error.
     */
    public Observable getCloudTimeLine(final String devId, final String timeGT, final String timeLT) {
        return Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONArray> e) throws Exception {
                ApiParams apiParams = new ApiParams(API_GET_STORAGE_TIMELINE, "1.0");
                apiParams.putPostData("devId", devId);
                apiParams.putPostData("timeGT", timeGT);
                apiParams.putPostData("timeLT", timeLT);
                asyncRequest(apiParams, JSONArray.class, new ResultListener<JSONArray>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONArray jsonObject, String s) {
                        e.onError(new Throwable(s));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONArray jsonObject, String s) {
                        e.onNext(jsonObject);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * offset and limit page through the results; a caller walking pages might send offset 0, limit
     * 30, then offset 30, limit 30.
     */
    public Observable getTimeRange(final String devId, final String timeGT, final String timeLT, final int offset, final int limit) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> e) throws Exception {
                ApiParams apiParams = new ApiParams(API_GET_STORAGE_TIMERANG, "2.0");
                apiParams.putPostData("devId", devId);
                apiParams.putPostData("timeGT", timeGT);
                apiParams.putPostData("timeLT", timeLT);
                apiParams.putPostData("offset", offset);
                apiParams.putPostData("limit", limit);
                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        // Failure does not signal an error here: the subscriber sees a null item
                        // followed by completion, the same terminal event as on success.
                        e.onNext(null);
                        e.onComplete();
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        e.onNext(jsonObject);
                        e.onComplete();
                    }
                });

            }
        });
    }

    /**
     * Same pattern as getCloudSecret: a JSONObject on success, and the message "100006" on
     * failure.
     */
    public Observable getAuthorityGet(final String devId) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> e) throws Exception {
                ApiParams apiParams = new ApiParams(API_GET_STORAGE_AUTHORITY_GET, "1.0");
                apiParams.putPostData("devId", devId);
                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        e.onError(new Throwable("100006"));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        e.onNext(jsonObject);
                        e.onComplete();
                    }
                });
            }
        });
    }


}
