package com.talletia.androidsdk.log;

/**
 * The upload of a crash or exception log; its result goes to a CallBack.
 */
public class UpLoadCrashExceptionLogRequest {

    private static final String TAG = "UpLoadCrashExceptionLogRequest";

    public interface CallBack {
        void uploadCrashExceptionLogCallback(String returnCode, String message);
    }

    private final CallBack callBack;

    public UpLoadCrashExceptionLogRequest(CallBack callBack) {
        this.callBack = callBack;
    }

    /** The callback the request's result goes to. */
    public static CallBack getCallBack(UpLoadCrashExceptionLogRequest request) {
        return request.callBack;
    }

    /** The log tag of the request. */
    public static String getTag(UpLoadCrashExceptionLogRequest request) {
        return TAG;
    }
}
