package com.talletia.androidsdk.log;

/**
 * Uploads of the client's logs (error log, debug log, crash file); each upload reports its result
 * to the caller's listener.
 */
public class SDKLogMgr {

    public interface OnErrorLogUploadReturnListener {
        void onErrorLogUploadReturn(String returncode, String errormsg);
    }

    public interface OnDebugLogUploadReturnListener {
        void onDebugLogUploadReturn(String returncode, String errormsg);
    }

    public interface OnCrashFileUploadReturnListener {
        void onCrashFileUploadReturn(String returncode, String errormsg);
    }
}
