// Stand-in for the smart-home cloud SDK's thread pool.
package com.tuya.smart.android.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TuyaExecutor {
    private static final TuyaExecutor sInstance = new TuyaExecutor();
    private final ExecutorService executorService = Executors.newCachedThreadPool();

    public static TuyaExecutor getInstance() {
        return sInstance;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public void execute(Runnable runnable) {
        executorService.execute(runnable);
    }

    public void excutorDiscardPolicy(Runnable runnable) {
        executorService.execute(runnable);
    }

    /**
     * A task that the pool would refuse runs on the caller's thread (this pool takes every task).
     */
    public void excutorCallerRunsPolicy(Runnable runnable) {
        executorService.execute(runnable);
    }
}
