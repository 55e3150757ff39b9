/*
 * Wraps a DataSyncer as a Future of Response that can only be cancelled: isDone and both get
 * variants throw a RuntimeException, so callers cannot wait on it for a result.
 */
package unnamed;

import anetwork.channel.Response;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class ResponseFuture implements Future<Response> {
    private DataSyncer task;
    private boolean cancelled;

    public ResponseFuture(DataSyncer task) {
        this.task = task;
    }

    /**
     * The first call cancels the task and sets the flag, and later calls return true without
     * touching the task again; mayInterruptIfRunning is ignored.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (cancelled) {
            return true;
        } else {
            task.cancel();
            return cancelled = true;
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isDone() {
        throw new RuntimeException("NOT SUPPORT!");
    }

    public Response get() throws InterruptedException, ExecutionException {
        return getResult();
    }

    public Response getResult() throws InterruptedException, ExecutionException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    /**
     * The timeout and unit are not used.
     */
    public Response get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return getResultWithTimeout();
    }

    public Response getResultWithTimeout() throws InterruptedException, ExecutionException, TimeoutException {
        throw new RuntimeException("NOT SUPPORT!");
    }
}
