/*
 * Base for the React Native panel presenters: it defines the operations a device or group panel
 * must supply and sets up the shared plumbing. The constructor reads the share flag from the
 * launching intent and creates the event manager that subclasses use to reach JavaScript. It also
 * registers on the event bus for alarm timer and general events and registers a bluetooth state
 * receiver; onDestroy undoes each of these. Lifecycle pause and resume become background and
 * foreground events.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.base.event.IGeneralEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.event.AlarmTimerEvent;
import com.tuyasmart.stencil.event.type.AlarmTimerEventModel;

import java.util.List;
import java.util.Map;

public abstract class RNPanelPresenter extends BasePresenter implements IGeneralEvent, AlarmTimerEvent {

    public static final String EXTRA_SHARE = "share";
    /**
     * The hosting activity; it supplies the launching intent, the resources and the context for
     * registering the receiver.
     */
    protected final Activity mContext;
    public static final String TAG = "RNPanelPresenter";
    /**
     * Read once from the launching intent's "share" extra; false when the extra is absent.
     */
    private boolean mShare;
    protected RNPanelEventManager mManager;

    /**
     * mStatusReceive is set by its field initializer before this body runs, so it is non-null here
     * and the receiver gets registered.
     */
    public RNPanelPresenter(Activity activity) {
        mContext = activity;
        initShareData();
        mManager = new RNPanelEventManager();
        TuyaSdk.getEventBus().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (null != mContext && mStatusReceive != null) {
            mContext.registerReceiver(mStatusReceive, filter);
        }
    }

    /**
     * Until this is called, every event the manager sends is dropped.
     */
    public void setReactContext(ReactContext reactContext) {
        mManager.setReactContext(reactContext);
    }

    private void initShareData() {
        mShare = mContext.getIntent().getBooleanExtra(EXTRA_SHARE, false);
    }

    public abstract void getDp(String dp, IResultCallback callback);


    public void getDpsInfo(List<Integer> dpIds, IResultCallback callback) {

    }

    public abstract void send(String dps, IResultCallback callback);

    public abstract void sendByIntranet(String dps, IResultCallback callback);

    public abstract void sendByInternet(String dps, IResultCallback callback);

    public abstract void gotoDpAlarmActivity(String dp, String taskName, int repeatMode, int bgColor);

    public abstract void gotoAlarmActivity(String dp);

    public abstract void getDeviceProperty(final IPropertyCallback<Map> callback);

    public abstract void saveDeviceProperty(String propertyCode, String propertyKey, final IResultCallback callback);

    public abstract String getTitle();

    public abstract Object getDevInfo();

    public abstract WritableMap getDevInfo(DeviceBean deviceBean);

    public abstract int getMenuType();

    public abstract void gotoMoreActivity();

    /**
     * Both lifecycle hooks only forward to the manager, so the panel hears of them only when a
     * React context is active.
     */
    public void onPause() {
        mManager.sendEnterBackgroundEvent();
    }

    public void onResume() {
        mManager.sendEnterForegroundEvent();
    }

    public boolean isShare() {
        return mShare;
    }

    @Override
    public void onEvent(AlarmTimerEventModel model) {
        mManager.alarmTimerUpdate();
    }

    @Override
    public void onEvent(GeneralEventModel generalEventModel) {
        mManager.generalEvent(generalEventModel);
    }

    /**
     * After the receiver is unregistered, mStatusReceive is set to null, so a second call skips
     * unregisterReceiver, which would throw for a receiver that is no longer registered.
     */
    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (null != mContext && mStatusReceive != null) {
            mContext.unregisterReceiver(mStatusReceive);
            mStatusReceive = null;
        }
        mManager.onDestroy();
    }

    /**
     * Only STATE_ON and STATE_OFF are forwarded, as true and false; the turning states and a
     * missing state, which reads as 0, send nothing.
     */
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    L.d(TAG, "bluetooth state change:" + blueState);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_ON:
                            mManager.notifyBluetoothChanged(true);
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            mManager.notifyBluetoothChanged(false);
                            break;
                    }
                    break;
            }
        }
    };
}
