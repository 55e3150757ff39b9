/*
 * Runs device resets one after another. The loop takes one queued bean at a time, exposes it to
 * ResetDeviceManager through the getters, and calls resetDevice, which blocks until that device's
 * task ends. attachManager must run before start, as the manager's constructor does.
 */
package com.tuya.smart.ble.manager;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ble.bean.BLEScanDevBean;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * A thread to unbind device
 */

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class UnbindDeviceThread extends Thread {

    private static final String TAG = "tyble_UnbindThread";

    private ResetDeviceManager manager;
    /**
     * Holds up to 10 waiting devices; add throws IllegalStateException when the queue is full
     * instead of waiting.
     */
    private BlockingQueue<BLEScanDevBean> queue = new ArrayBlockingQueue<>(10);
    private BLEScanDevBean currentBean = null;
    private String key = null;

    public void attachManager(ResetDeviceManager manager) {
        this.manager = manager;
    }


    /**
     * These getters return "" or 0 until the first bean is taken.
     */
    public String getCurrentAddress() {
        return currentBean == null ? "" : currentBean.address;
    }

    public int getDeviceType() {
        return currentBean == null ? 0 : currentBean.deviceType;
    }

    public String getCurrentUUID() {
        return currentBean == null ? "" : currentBean.devUuId;
    }

    public String getKey() {
        return key;
    }


    @Override
    public void run() {

        while (true) {
            try {
                L.d(TAG, "run() called");
                // take blocks while the queue is empty; an interrupt is printed and the loop goes
                // on.
                currentBean = queue.take();
                L.d(TAG, "remind size  = " + queue.size());
                L.d(TAG, "run() called2 bean = " + currentBean);
                manager.resetDevice();
                L.d(TAG, "run() called3 reset task OVER");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public void addDevice(BLEScanDevBean bean, String key) {
        // Only one key is held, and each call replaces it; notifyTaskError removes whichever key
        // is held when it runs.
        this.key = key;
        queue.add(bean);
        L.d(TAG, "addDevice() called with: queue size  = [" + queue.size() + "]");
    }
}
