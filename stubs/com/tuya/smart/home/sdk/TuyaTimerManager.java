// Stand-in for the cloud SDK's timer manager (a server that runs timers on devices, not rebuilt):
// the timers of each task (a name the panel gives) of a device or group, kept in memory.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuyaTimerManager {
    private final Map<String, List<Timer>> tasks = new HashMap<>();
    private long nextId = 1;

    /**
     * The SDK fetches this list from its server; this stub answers at once with a copy of the
     * timers this instance holds in memory.
     */
    public synchronized void getTimerWithTask(String taskName, String devId, IGetTimerWithTaskCallback callback) {
        callback.onSuccess(new TimerTask(new ArrayList<>(timers(taskName, devId))));
    }

    public void addTimerWithTask(String taskName, String devId, String loops, Map<String, Object> dps, String time,
                                 IResultStatusCallback callback) {
        addTimerWithTask(taskName, devId, loops, dps, time, false, null, callback);
    }

    /**
     * The SDK sends the timer to its server and calls back when the server answers, with an id the
     * server gives. This stub stores the timer at once, numbers ids 1, 2, 3 from this instance's
     * counter, and calls back before returning.
     */
    public void addTimerWithTask(String taskName, String devId, String loops, Map<String, Object> dps, String time,
                                 boolean isAppPush, String aliasName, IResultStatusCallback callback) {
        synchronized (this) {
            Timer timer = new Timer();
            timer.timerId = String.valueOf(nextId++);
            timer.loops = loops;
            timer.value = JSON.toJSONString(dps);
            timer.time = time;
            timer.status = 1;
            timer.appPush = isAppPush;
            timer.remark = aliasName;
            timers(taskName, devId).add(timer);
        }
        callback.onSuccess();
    }

    public void updateTimerWithTask(String taskName, String loops, String devId, String timerId, String instruct,
                                    IResultStatusCallback callback) {
        Timer timer = find(taskName, devId, timerId);
        if (timer != null) {
            update(timer, loops, instruct, timer.appPush, timer.remark);
        }
        done(timer, timerId, callback);
    }

    /**
     * Changes a timer: its week days, and what the instruction (a JSON array of one {dps, time})
     * says.
     */
    public void updateTimerWithTask(String taskName, String loops, String devId, String timerId, String instruct,
                                    boolean isAppPush, String aliasName, IResultStatusCallback callback) {
        Timer timer = find(taskName, devId, timerId);
        if (timer != null) {
            update(timer, loops, instruct, isAppPush, aliasName);
        }
        done(timer, timerId, callback);
    }

    public void removeTimerWithTask(String taskName, String devId, String timerId, IResultStatusCallback callback) {
        Timer timer = find(taskName, devId, timerId);
        if (timer != null) {
            synchronized (this) {
                timers(taskName, devId).remove(timer);
            }
        }
        done(timer, timerId, callback);
    }

    public void updateTimerStatusWithTask(String taskName, String devId, String timerId, boolean isOpen,
                                          IResultStatusCallback callback) {
        Timer timer = find(taskName, devId, timerId);
        if (timer != null) {
            synchronized (this) {
                timer.status = isOpen ? 1 : 0;
            }
        }
        done(timer, timerId, callback);
    }

    private synchronized void update(Timer timer, String loops, String instruct, boolean isAppPush, String aliasName) {
        timer.loops = loops;
        JSONArray steps = JSON.parseArray(instruct);
        if (steps != null && !steps.isEmpty()) {
            JSONObject step = steps.getJSONObject(0);
            timer.value = JSON.toJSONString(step.getJSONObject("dps"));
            timer.time = step.getString("time");
        }
        timer.appPush = isAppPush;
        timer.remark = aliasName;
    }

    private static void done(Timer timer, String timerId, IResultStatusCallback callback) {
        if (timer == null) {
            callback.onError("TIMER_NOT_EXIST", timerId);
        } else {
            callback.onSuccess();
        }
    }

    private synchronized Timer find(String taskName, String devId, String timerId) {
        for (Timer timer : timers(taskName, devId)) {
            if (timer.getTimerId().equals(timerId)) {
                return timer;
            }
        }
        return null;
    }

    private List<Timer> timers(String taskName, String devId) {
        String key = taskName + "/" + devId;
        List<Timer> list = tasks.get(key);
        if (list == null) {
            list = new ArrayList<>();
            tasks.put(key, list);
        }
        return list;
    }
}
