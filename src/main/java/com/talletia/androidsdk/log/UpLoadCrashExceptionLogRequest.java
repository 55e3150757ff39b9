package com.talletia.androidsdk.log;

/**
 * The upload of a crash or exception log; its result goes to a CallBack.
 */
public class UpLoadCrashExceptionLogRequest {

    public interface CallBack {
        void a(String returnCode, String message);
    }
}
