// Stand-in for the smart-home cloud SDK's event bus: posts an event to each registered object's
// public one-argument onEvent / onEventMainThread methods whose parameter type takes it.
package com.tuya.smart.sdk.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TuyaEventBus {
    private final List<Object> subscribers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (final Object subscriber : targets) {
            for (final Method method : subscriber.getClass().getMethods()) {
                if ((method.getName().equals("onEvent") || method.getName().equals("onEventMainThread"))
                        && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    Runnable call = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                method.invoke(subscriber, event);
                            } catch (Exception e) {
                                Log.e("TuyaEventBus", "post failed", e);
                            }
                        }
                    };
                    if (method.getName().equals("onEventMainThread") && Looper.myLooper() != Looper.getMainLooper()) {
                        mainHandler.post(call);
                    } else {
                        call.run();
                    }
                }
            }
        }
    }
}
