/*
 * React Native module that connects to the SDK's transfer channel and sends the current device's
 * data to script. startConnect registers this object as the data listener along with a fresh
 * connection callback, then opens the connection. Connection results go out as transferState
 * events carrying a boolean state. Each received payload whose devId matches the current
 * activity's device is hex-encoded and sent as a transferData event. stopConnect removes the
 * registrations, and bridge teardown unsubscribes the device before stopping.
 */
package com.tuya.reactnativesweeper.manager;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.tuya.reactnativesweeper.util.RNComponentUtil;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.home.sdk.callback.ITuyaTransferCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

public class TYRCTTransferManager extends ReactContextBaseJavaModule implements ITuyaDataCallback<TransferDataBean> {
    private final static String TAG = "TYRCTTransferManager";
    private final ReactApplicationContext mContext;
    /**
     * The connection callback now registered, kept so it can be unregistered by the next
     * initConnect or by stopConnect.
     */
    private ITuyaTransferCallback mCallBack;

    /**
     * Cached devId, filled lazily by getDeviceID and set to empty while there is no activity.
     */
    @Deprecated
    private String mDeviceID;

    public TYRCTTransferManager(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        mContext = reactApplicationContext;
    }


    @Override
    public String getName() {
        return "TYRCTTransferManager";
    }

    /**
     * Each call unregisters any earlier callback before creating a new one and storing it in
     * mCallBack.
     */
    private void initConnect() {
        TuyaHomeSdk.getTransferInstance().registerTransferDataListener(this);
        if (mCallBack != null) {
            TuyaHomeSdk.getTransferInstance().unRegisterTransferCallback(mCallBack);
        }
        mCallBack = new ITuyaTransferCallback() {
            @Override
            public void onConnectSuccess() {
                WritableMap params = Arguments.createMap();
                params.putBoolean("state", true);
                RNComponentUtil.sendEvent(mContext, "transferState", params);
                L.i(TAG, "onConnectSuccess");
            }

            @Override
            public void onConnectError(String devId, String errorMsg) {
                WritableMap params = Arguments.createMap();
                params.putBoolean("state", false);
                RNComponentUtil.sendEvent(mContext, "transferState", params);
                L.i(TAG, "onConnectError");

            }
        };

        TuyaHomeSdk.getTransferInstance().registerTransferCallback(mCallBack);
    }

    @Override
    public void onSuccess(TransferDataBean transferDataBean) {
        String msgDevId = transferDataBean.getDevId();

        L.i(TAG, "onReceived  TransferDataBean  from  devId=" + msgDevId + " currentPage devId=" + getDeviceID());

        // Payloads from other devices, or with no devId, are dropped; the bytes are hex-encoded so
        // script receives a plain string.
        if (!TextUtils.isEmpty(msgDevId) && msgDevId.equals(getDeviceID())) {
            WritableMap params = Arguments.createMap();
            params.putString("data", HexUtil.bytesToHexString(transferDataBean.getData()));
            RNComponentUtil.sendEvent(mContext, "transferData", params);
            L.i(TAG, "sendEvent to RN  transferData:" + HexUtil.bytesToHexString(transferDataBean.getData()));
        }

    }

    @Override
    public void onError(String code, String error) {
    }


    @ReactMethod
    public void stopConnect() {
        // Stops the connection before removing the callback and listener; a null callback is
        // skipped, so this also runs when startConnect never did.
        TuyaHomeSdk.getTransferInstance().stopConnect();
        if (mCallBack != null) {
            TuyaHomeSdk.getTransferInstance().unRegisterTransferCallback(mCallBack);
        }
        TuyaHomeSdk.getTransferInstance().unRegisterTransferDataListener(this);
        L.i(TAG, "stopConnect");
    }


    @ReactMethod
    public void subscribeDevice() {
        L.i(TAG, "subscribeDevice  is called =" + getDeviceID());
        // Uses the current activity's devId; with no activity this is an empty string.
        TuyaHomeSdk.getTransferInstance().subscribeDevice(getDeviceID());
    }

    @ReactMethod
    public void disSubscribeDevice() {
        L.i(TAG, "disSubscribeDevice  is called =" + getDeviceID());
        TuyaHomeSdk.getTransferInstance().unSubscribeDevice(getDeviceID());
    }

    @ReactMethod
    public void startConnect() {
        // Listeners are registered before the connection starts, so the results of this start
        // reach the new callback.
        initConnect();
        TuyaHomeSdk.getTransferInstance().startConnect();
        L.i(TAG, "startConnect");
    }


    @Override
    public void onCatalystInstanceDestroy() {
        // Unsubscribes the device first, while its id can still be read, then stops the
        // connection.
        disSubscribeDevice();
        stopConnect();
    }


    /**
     * The devId is read from the activity while the cache is null or empty. With no activity it
     * becomes "" until an activity is available again.
     */
    private String getDeviceID() {
        if (TextUtils.isEmpty(mDeviceID) && getCurrentActivity() != null) {
            mDeviceID = RNComponentUtil.getDeviceId(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            mDeviceID = "";
        }
        return mDeviceID;
    }


}
