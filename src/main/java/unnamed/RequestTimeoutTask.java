/*
 * Finishes a request as timed out when nothing else finished it first. It marks the context done,
 * records the timeout once on the request statistic, cancels the task, and then reports a finish
 * event with code -202 to the callback.
 */
package unnamed;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;
import anet.channel.util.ErrorConstant;

import anetwork.channel.aidl.DefaultFinishEvent;

/**
 * request timeout task
 *
 */
class RequestTimeoutTask implements Runnable {
    final RequestTask task;

    RequestTimeoutTask(RequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // compareAndSet lets only the first finishing path through; if the context is already
        // done, run does nothing.
        if (task.context.isDone.compareAndSet(false, true)) {
            RequestStatistic rs = task.context.config.statistic;
            // The statistic has its own done flag, so it is filled and committed at most once,
            // while the finish event below is still sent in either case.
            if (rs.isDone.compareAndSet(false, true)) {
                rs.statusCode = -202;
                rs.msg = ErrorConstant.getErrMsg(-202);
                rs.rspEnd = System.currentTimeMillis();
                ALog.e("anet.UnifiedRequestTask", "task time out", task.context.seqNum, "rs", rs);
                //monitor time out
                AppMonitor.getInstance().commitStat(new ExceptionStatistic(-202, null, rs, null));
            }
            // cancel task
            task.context.cancelTask();
            task.context.callback.onFinish(new DefaultFinishEvent(-202, null, rs));
        }
    }
}
