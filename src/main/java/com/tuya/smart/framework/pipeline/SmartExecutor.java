package com.tuya.smart.framework.pipeline;

import android.os.Handler;
import android.os.Looper;


import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the framework's tasks: postTask on the executor handed to SmartInitializer, runTask on the
 * main thread (at once when called there).
 */
public class SmartExecutor {
    private static final SmartExecutor sInstance = new SmartExecutor();

    private ExecutorService executorService = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SmartExecutor getInstance() {
        return sInstance;
    }

    public void setExecutorService(ExecutorService executorService) {
        if (executorService != null) {
            this.executorService = executorService;
        }
    }

    public void postTask(TaggedRunnable runnable) {
        executorService.execute(runnable);
    }

    public void runTask(TaggedRunnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * A task with a name for the log.
     */
    public abstract static class TaggedRunnable implements Runnable {
        public final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }
    }
}
