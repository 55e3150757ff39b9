/*
 * Implements ITuyaDevice for a Bluetooth LE device, relaying BLE data-point notifications, link
 * events and update events to one registered IDevListener. The constructor looks up the device's
 * uuid, registers a notify listener with TuyaBleManager, uploads cached data when the network is
 * up and registers on the event bus. onDestroy undoes the listener and bus registrations, so
 * events keep arriving until it is called. Removal and reset first delete the device through the
 * home SDK and only then act on the BLE side.
 */
package com.tuya.smart.ble;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.ble.event.BLELinkEvent;
import com.tuya.smart.ble.event.BLELinkEventModel;
import com.tuya.smart.bluetooth.open.TuyaBleManager;
import com.tuya.smart.bluetooth.response.OnBleNotifyListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.interior.event.DeviceUpdateEvent;
import com.tuya.smart.interior.event.DeviceUpdateEventModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.List;
import java.util.Map;

/**
 * 只负责 TuyaDevice 提供的定义接口业务
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class TuyaBLEDevice implements NetWorkStatusEvent,BLELinkEvent, DeviceUpdateEvent,ITuyaDevice {
    private static final String TAG = "tyble_TuyaDevice";
    /**
     * Single receiver of dp, status, removal and info updates. It is null until
     * registerDevListener runs, and is cleared by unRegisterDevListener or by a removal event.
     */
    private IDevListener mIDevListener;
    private String mDevId;
    private String mUuid;
    /**
     * Receives notifications for this device's uuid from TuyaBleManager. Dp JSON is forwarded
     * unchanged to mIDevListener, or dropped with an error log when no listener is registered.
     */
    private OnBleNotifyListener mOnBLENotifyListener = new OnBleNotifyListener() {

        @Override
        public void onCmdAckSucc() {
        }

        @Override
        public void onNotifyDpStatus(String jsonData) {
            if (null != mIDevListener) {
                L.i(TAG, "onNotifyDpStatus: update dps");
                mIDevListener.onDpUpdate(mDevId, jsonData);
            } else {
                L.e(TAG, "mIDevListener is null --- " + TuyaBLEDevice.this);
            }
        }

    };
    /**
     * Records whether the notify listener registration succeeded; a failed registration is retried
     * when this device reports online.
     */
    private boolean mIsRegisterNotifyListenerOver = false;

    public TuyaBLEDevice(String devId) {
        mDevId = devId;

        // The uuid is read from the cached DeviceBean, so the device must already be known to the
        // home SDK's data instance.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        mUuid = deviceBean.getUuid();
        mIsRegisterNotifyListenerOver = TuyaBleManager.
                INSTANCE.registerOnBLENotifyListener(mUuid, mOnBLENotifyListener);

        //注册星设备后上传本地缓存数据
        if (NetworkUtil.isNetworkAvailable(TuyaSdk.getApplication())) {
            TuyaBleManager.INSTANCE.uploadCacheData(mDevId);
        }
        // From here on the onEvent and onEventMainThread handlers receive bus events, until
        // onDestroy unregisters.
        TuyaSdk.getEventBus().register(this);

    }

    @Override
    public void onEvent(BLELinkEventModel bleLinkEventModel) {
        // Only an online event for this device id retries a registration that failed earlier.
        if (bleLinkEventModel.isOnline() && bleLinkEventModel.getDevId().equals(mDevId)) {
            if (!mIsRegisterNotifyListenerOver) {
                mIsRegisterNotifyListenerOver = TuyaBleManager.INSTANCE.registerOnBLENotifyListener(mUuid, mOnBLENotifyListener);
            }
        }
        //设备在线状态更新
        if (null != mIDevListener && TextUtils.equals(bleLinkEventModel.getDevId(), mDevId)) {
            // Both status callbacks receive the same online flag from the link event.
            mIDevListener.onStatusChanged(mDevId, bleLinkEventModel.isOnline());
            mIDevListener.onNetworkStatusChanged(mDevId, bleLinkEventModel.isOnline());
        }
    }

    @Override
    public void removeDevice(IResultCallback iControlCallback) {
        resetOrUnbindDevice(false, iControlCallback);

    }

    /**
     * With a uuid, the cloud removal runs first, and the BLE reset or unbind starts only after it
     * succeeds. The caller's onSuccess fires right after that BLE step starts, without waiting for
     * it, and the BLE step's own callbacks do nothing. Without a uuid, only the cloud removal runs
     * and its callback goes straight to the caller.
     */
    private void resetOrUnbindDevice(final boolean isReset, final IResultCallback iControlCallback) {

        if (!TextUtils.isEmpty(mUuid))
            TuyaHomeSdk.newDeviceInstance(mDevId).removeDevice(new IResultCallback() {

                @Override
                public void onError(String code, String error) {
                    // A null caller callback is tolerated on this path.
                    if (null != iControlCallback)
                        iControlCallback.onError(code, error);
                }

                @Override
                public void onSuccess() {
                    if (isReset) {
                        TuyaBleManager.INSTANCE.resetFactory(mUuid, new IResultCallback() {

                            @Override
                            public void onError(String code, String error) {
                            }

                            @Override
                            public void onSuccess() {
                            }
                        });
                    } else {
                        TuyaBleManager.INSTANCE.removeDevice(mUuid, new IResultCallback() {

                            @Override
                            public void onError(String code, String error) {
                            }

                            @Override
                            public void onSuccess() {
                            }
                        });
                    }
                    if (null != iControlCallback) {
                        iControlCallback.onSuccess();
                    }


                }
            });
        else
            TuyaHomeSdk.newDeviceInstance(mDevId).removeDevice(iControlCallback);
    }

    @Override
    public void renameDevice(String newName, final IResultCallback iControlCallback) {
        // Renaming goes only through the home SDK, and unlike removal this path requires a
        // non-null iControlCallback.
        TuyaHomeSdk.newDeviceInstance(mDevId).renameDevice(newName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iControlCallback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                iControlCallback.onSuccess();
            }
        });
    }

    @Override
    public void publishDps(String dps, IResultCallback iControlCallback) {
        L.d(TAG, "TuyaBLEDevice publishDps:" + dps + " this " + this);
        // Data points are sent over BLE through TuyaBleManager, using both the device id and the
        // uuid.
        TuyaBleManager.INSTANCE.publishDps(mDevId, dps, mUuid, iControlCallback);
    }

    @Override
    public void registerDevListener(IDevListener iDevListener) {
        mIDevListener = iDevListener;
    }

    @Override
    public void unRegisterDevListener() {
        mIDevListener = null;
    }

    @Override
    public void getDp(String dpId, IResultCallback iControlCallback) {
        // Only logs the request; the callback is never invoked.
        L.e(TAG, "TuyaBLEDevice getDp:" + dpId);
    }


    /**
     * 重置设备
     *
     * @param iControlCallback
     */
    @Override
    public void resetFactory(IResultCallback iControlCallback) {
        resetOrUnbindDevice(true, iControlCallback);
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> iCallback) {
    }

    @Override
    public void saveDeviceProperty(String s, String s1, IResultCallback iCallback) {
    }

    @Override
    public void getDataPointStat(DataPointTypeEnum dpType, long timeStamp, int dataCount, String groupPeriod, IGetDataPointStatCallback iGetDatapointStat) {
    }

    @Override
    public void queryData(String gwId, IResultCallback repsListener) {
    }

    @Override
    public void requestWifiSignal(WifiSignalListener wifiSignalListener) {
    }

    @Override
    public void onDestroy() {
        // Undoes the constructor's two registrations; mIDevListener is left in place.
        TuyaBleManager.INSTANCE.unregisterBLENotifyListener(mUuid, mOnBLENotifyListener);

        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void registerWarnMessageListener(IWarningMsgListener iWarningMsgListener) {
    }

    @Override
    public void publishDps(String pp, TYDevicePublishModeEnum mode, IResultCallback cb) {
    }

    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dps, IResultCallback repsListener) {
    }

    @Override
    public void getDpList(List<String> dpIds, IResultCallback cb) {
    }

    @Override
    public void onEventMainThread(DeviceUpdateEventModel event) {
        L.d(TAG, "onEventMainThread() called with: event = [" + event.getMode() + "], id = "
                + event.getDevId() + "， mId = " + mDevId);
        // Events for other devices are ignored.
        if (!TextUtils.equals(event.getDevId(), mDevId)) {
            return;
        }

        if (null != mIDevListener) {
            // Mode 1 reports removal and drops the listener, so later events reach no one until a
            // new listener is registered. Mode 2 reports an info update, and any other mode does
            // nothing.
            if (event.getMode() == 1) {
                mIDevListener.onRemoved(mDevId);
                mIDevListener = null;
            } else if (event.getMode() == 2) {
                mIDevListener.onDevInfoUpdate(mDevId);
            }
        }

    }

    @Override
    public void onEvent(NetWorkStatusEventModel netWorkStatusEventModel) {
        // Each time the network becomes available, this device's cached BLE data is uploaded
        // again, as the constructor does when it starts online.
        if (netWorkStatusEventModel.isAvailable()) {
            TuyaBleManager.INSTANCE.uploadCacheData(mDevId);
        }
    }
}
