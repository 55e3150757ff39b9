/*
 * Wraps one NetworkRequest with its callback and the handles that may run it, a Future and an
 * IUnifiedTask, so that either can be cancelled. The shared fields are volatile for access across
 * threads.
 */
package unnamed;

import anetwork.channel.interceptor.Callback;
import anetwork.channel.unified.IUnifiedTask;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 网络任务的封装
 *
 */
class NetworkTask {
    public final NetworkRequest request;  // 请求对象
    public final String requestKey; // 请求的key
    public Callback callback; // 回调接口
    public volatile AtomicBoolean finished;  // 该任务的状态，是否finish
    public volatile IUnifiedTask unifiedTask;
    public volatile Future future; // 异步执行的任务Future

    public NetworkTask(final NetworkRequest request, final Callback callback) {
        this.finished = new AtomicBoolean();
        this.unifiedTask = null;
        this.future = null;
        this.request = request;
        // The key is copied from the request at construction, so a null request throws
        // NullPointerException here.
        this.requestKey = request.key;
        this.callback = callback;
    }

    public void cancelFuture() {
        // A local copy makes the null check and the cancel act on the same Future if another
        // thread changes the field; cancel(true) may interrupt a running task.
        Future future = this.future;
        if (future != null) {
            future.cancel(true);
            this.future = null;
        }
    }

    public void cancelUnifiedTask() {
        if (this.unifiedTask != null) {
            this.unifiedTask.cancel();
            // Clearing the field makes a second call do nothing.
            this.unifiedTask = null;
        }
    }

}
