/*
 * Runs named one-shot timers on the main looper: startTimer posts a delayed task for an id, and
 * stopTimer removes it before it fires. The map holds only timers that are still pending, and both
 * methods change it while holding the instance's lock.
 */
package com.talletia.androidsdk.common;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Timers by id: after its time the listener is told the id, on the main thread, unless the timer
 * was stopped first.
 */
public class TimerMgr {

    public interface ITimerMgr {
        void onTimer(String id);
    }

    private static final TimerMgr INSTANCE = new TimerMgr();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Map<String, Runnable> mTimers = new HashMap<String, Runnable>();

    public static TimerMgr getInstance() {
        return INSTANCE;
    }

    public synchronized void startTimer(final String id, int timeoutMs, final ITimerMgr listener) {
        // Starting an id that is already pending cancels the earlier timer, so each id has at most
        // one timer and only the latest start fires.
        stopTimer(id);
        Runnable timer = new Runnable() {
            @Override
            public void run() {
                // The entry is removed before the listener runs, so the listener can start the
                // same id again without the new timer being dropped.
                synchronized (TimerMgr.this) {
                    mTimers.remove(id);
                }
                listener.onTimer(id);
            }
        };
        mTimers.put(id, timer);
        mHandler.postDelayed(timer, timeoutMs);
    }

    public synchronized void stopTimer(String id) {
        Runnable timer = mTimers.remove(id);
        if (timer != null) {
            mHandler.removeCallbacks(timer);
        }
    }
}
