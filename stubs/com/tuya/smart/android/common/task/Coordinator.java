// Stand-in for the smart-home cloud SDK's start-up task runner: runs tasks on its thread pool.
package com.tuya.smart.android.common.task;

public class Coordinator {
    public static void postTask(TaggedRunnable runnable) {
        TuyaExecutor.getInstance().execute(runnable);
    }

    public abstract static class TaggedRunnable implements Runnable {
        public final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }
    }
}
