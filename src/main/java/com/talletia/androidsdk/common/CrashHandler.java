package com.talletia.androidsdk.common;

import com.talletia.androidsdk.log.LogEx;

/**
 * Catches the uncaught exceptions of the process: the registered ICrashHandler sees each first; when
 * it does not handle it, the exception goes on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private ICrashHandler crashHandler;

    public interface ICrashHandler {
        /**
         * @return true when the exception is handled and goes no further
         */
        boolean onUncaughtExceptionOccured(Thread thread, Throwable ex);
    }

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(ICrashHandler handler) {
        crashHandler = handler;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogEx.error(TAG, "uncaught exception in " + thread.getName() + ": " + ex);
        if (crashHandler != null && crashHandler.onUncaughtExceptionOccured(thread, ex)) {
            return;
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
