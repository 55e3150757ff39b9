/*
 * Gives a React panel activity access to battery state and a CPU wake lock. Battery broadcasts are
 * received only between registerReceiver and unregisterReceiver called with the name
 * receiver_battery. getInfo returns the last BatteryEventModel delivered through the SDK event
 * bus, or the initial empty model before any arrives. cpuAlwaysOn toggles a partial wake lock, and
 * onDestroy unregisters the receiver, releases the lock and leaves the event bus.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.reactnative.receiver.BatteryReceiver;
import com.tuyasmart.stencil.event.BatteryChangedEvent;
import com.tuyasmart.stencil.event.type.BatteryEventModel;

public class TYRCTPublicPresenter extends BasePresenter implements BatteryChangedEvent {

    /**
     * The only receiver name the register and unregister methods act on; any other name makes them
     * do nothing.
     */
    public static final String RECEIVER_BATTERY = "receiver_battery";
    private BatteryReceiver mBatteryReceiver;
    protected final Context mContext;
    protected final Activity mActivity;
    /**
     * Replaced whole by each event; it starts as a fresh model so getInfo has a value before the
     * first event.
     */
    private BatteryEventModel mBatteryInfo;
    private PowerManager.WakeLock mWakeLock;


    public TYRCTPublicPresenter(Activity activity) {
        this.mContext = activity;
        this.mActivity = activity;
        this.mBatteryInfo = new BatteryEventModel();
        TuyaSmartSdk.getEventBus().register(this);
    }

    /**
     * 注册广播
     */
    public void registerReceiver(String name) {
        if (TextUtils.equals(name, RECEIVER_BATTERY)) {
            // The null check makes repeated registration harmless, so at most one receiver is
            // registered at a time.
            if (mBatteryReceiver == null) {
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                mBatteryReceiver = new BatteryReceiver();
                mActivity.registerReceiver(mBatteryReceiver, intentFilter);
            }
        }
    }

    /**
     * 解绑广播
     */
    public void unregisterReceiver(String name) {
        if (TextUtils.equals(name, RECEIVER_BATTERY)) {
            if (mBatteryReceiver != null) {
                mActivity.unregisterReceiver(mBatteryReceiver);
                // Clearing the field lets a later registerReceiver register again and keeps
                // onDestroy from unregistering a second time.
                mBatteryReceiver = null;
            }
        }
    }

    public BatteryEventModel getInfo() {
        return mBatteryInfo;
    }

    /**
     * CPU 唤醒
     */
    public void cpuAlwaysOn(boolean isEnable) {
        if (isEnable) {
            acquireWakeLock();
        } else {
            releaseWakeLock();
        }
    }

    private void acquireWakeLock() {
        // Only one lock is held; enabling again while one exists does nothing.
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen may be off; the tag names
            // this lock in system diagnostics.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "TYRCT:PostLocationService");
            if (null != mWakeLock) {
                // Acquired without a timeout, so it stays held until cpuAlwaysOn(false) or
                // onDestroy releases it.
                mWakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        if (null != mWakeLock) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(RECEIVER_BATTERY);
        releaseWakeLock();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(BatteryEventModel event) {
        mBatteryInfo = event;
    }
}
