/*
 * Base React Native module, exposed to scripts as TYRCTLaserManager, that links the sweeper map UI
 * to the SDK's sweeper instance and to the shared SweeperMapStateManager singleton. Map-state
 * calls read or write that singleton synchronously. Cloud calls return SDK results through success
 * or error callbacks, and the subclass's toErrorResult builds each error payload. The data channel
 * emits every received sweeper record as a laserMqttEventData event, filtered to the current
 * activity's device. It also decodes Base64 LZ4 payloads into hex strings, and it releases the SDK
 * sweeper instance when the bridge is destroyed.
 */
package com.tuya.reactnativesweeper.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tuya.reactnativesweeper.bean.MapPointsData;
import com.tuya.reactnativesweeper.util.RNComponentUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback;
import com.tuya.smart.android.sweeper.ITuyaSweeperDataListener;
import com.tuya.smart.android.sweeper.bean.SweeperDataBean;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.reactnative.view.laserMap.Lz4Util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * @Description : 定义公共接口
 */

public abstract class AbsLaserManager extends ReactContextBaseJavaModule {
    private static final String TAG = AbsLaserManager.class.getSimpleName();

    public AbsLaserManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // Scripts look this module up by this fixed name, not by the concrete subclass name.
        return "TYRCTLaserManager";
    }



    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Runs after the superclass teardown and releases the SDK's shared sweeper instance
        // together with the bridge.
        TuyaHomeSdk.getSweeperInstance().onDestroy();
    }


    /**
     * 设置区域状态
     */
    @ReactMethod
    public void setLaserMapState(int state, final Callback success) {
        L.i(TAG, "setLaserMapState is called status=" + state + " callback=" + success);
        // The state is stored on the shared singleton before the callback echoes the same integer
        // back to script.
        SweeperMapStateManager.getInstance().setState(state);
        success.invoke(state);
    }


    /**
     * RECT
     *
     * @param state
     */
    @ReactMethod
    public void addLaserMapRectWithType(int state) {
        L.i(TAG, "addLaserMapRectWithType is called state=" + state);
        SweeperMapStateManager.getInstance().addLaserMapRectWithType(state);
    }


    /**
     * 获取点数据
     */
    @ReactMethod
    public void getLaserMapPoints(Callback success) {
        // A null point list is replaced with an empty one, so parseToWritableMap never receives a
        // null data list.
        MapPointsData typePointData = SweeperMapStateManager.getInstance().getTypePointsInfo();
        if (typePointData.getData() == null) {
            typePointData.setData(new ArrayList<>());
        }
        if (typePointData != null) {
            L.i(TAG, "getLaserMapPoints  " + typePointData);
        }
        success.invoke(RNComponentUtil.parseToWritableMap(typePointData));
    }


    /**
     * 刷新界面
     */
    @ReactMethod
    public void refreshStateView() {
        SweeperMapStateManager.getInstance().drawAllStateView(true);
    }


    /**
     * Cloud 存储
     *
     * @param success
     * @param error
     */
    @ReactMethod
    public void updateCloudConfig(String devId, final Callback success, Callback error) {
        // The SDK answers asynchronously. On success the raw config string is passed through
        // unchanged. On failure only the message, not the code, reaches toErrorResult.
        TuyaHomeSdk.getSweeperInstance().updateCloudConfig(devId, new ITuyaCloudConfigCallback() {
            @Override
            public void onConfigSuccess(String configData) {
                success.invoke(configData);
            }

            @Override
            public void onConfigError(String errorCode, String errorMsg) {
                error.invoke(toErrorResult(errorMsg));
            }
        });
    }


    // 获取当前的路径 双通道

    /**
     * 当前的扫地机当前的移动路径
     *
     * @param success
     * @param error
     */
    @ReactMethod
    public void getSweeperCurrentPath(String devId, final Callback success, final Callback error) {
        // The path bean is converted to a map for script. On error the code is dropped and only
        // the message reaches toErrorResult.
        TuyaHomeSdk.getSweeperInstance().getSweeperCurrentPath(devId, new ITuyaResultCallback<SweeperPathBean>() {
            @Override
            public void onSuccess(SweeperPathBean result) {
                success.invoke(RNComponentUtil.parseToWritableMap(result));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                error.invoke(toErrorResult(errorMessage));
            }
        });
    }

// 打开和关闭双通道

    /**
     * 开启双通道
     */
    @ReactMethod
    public void startConnectSweeperDataChannel() {
        L.d(TAG, " startConnectSweeperDataChannel ");
        // Each call registers a new listener. A record is forwarded only when its devId is
        // non-empty and equals the devId extra of the current activity's intent; data for other
        // devices is dropped. The bean is serialized to a JSON string with fastjson before
        // conversion.
        TuyaHomeSdk.getSweeperInstance().startConnectSweeperDataChannel(new ITuyaSweeperDataListener() {
            @Override
            public void onSweeperDataReceived(SweeperDataBean sweeperDataBean) {
                L.i("---TYRCTLaserManager---", sweeperDataBean.getMapPath());

                //区分是不是当前的devid
                if (!TextUtils.isEmpty(sweeperDataBean.getDevId()) && sweeperDataBean.getDevId().equals(getDeviceID())) {
                    RNComponentUtil.sendEvent(getReactApplicationContext(), "laserMqttEventData", RNComponentUtil.parseToWritableMap(JSON.toJSONString(sweeperDataBean)));
                }
            }
        });
    }

    /**
     * 停止双通道
     */
    @ReactMethod
    public void stopConnectSweeperDataChannel() {
        //do nothing
        L.d(TAG, "stop sweeper data channel");
    }


    /**
     * 获取文件的实际url
     *
     * @param path
     * @param success
     * @param error
     */
    @ReactMethod
    public void getCloudFileUrl(String bucket, String path, Callback success, Callback error) {
        // Resolved synchronously; a null or empty URL is reported as the literal string error.
        String cloudFileUrl = TuyaHomeSdk.getSweeperInstance().getCloudFileUrl(bucket, path);
        if (!TextUtils.isEmpty(cloudFileUrl)) {
            success.invoke(cloudFileUrl);
        } else {
            error.invoke("error");
        }
    }


    @ReactMethod
    public void laserDecompressLZ4(String valueBase64, int safeDecodeSize, Callback success, Callback error) {

        // Fails at once with an empty-string error when there is no input or no positive output
        // size. safeDecodeSize sets the output buffer size and so caps the number of decoded
        // bytes.
        if (TextUtils.isEmpty(valueBase64) || safeDecodeSize <= 0) {
            error.invoke("");
        } else {
            byte[] temp;
            try {
                // Malformed Base64 throws IllegalArgumentException, which is folded into the same
                // null path as an empty decode.
                temp = Base64.decode(valueBase64, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                temp = null;
            }
            if (temp == null) {
                error.invoke("");
            } else {
                // lz4DecompressSafe fills this buffer and returns how many bytes it wrote; zero or
                // less counts as failure.
                byte[] uncompressedBytes = new byte[safeDecodeSize];
                int realDecodeSize = Lz4Util.lz4DecompressSafe(temp, uncompressedBytes);
                if (realDecodeSize <= 0) {
                    L.w(TAG, "laserDecompressLZ4 DecodeSize =" + realDecodeSize + " illegal");
                    error.invoke("");
                } else {
                    // Only the first realDecodeSize bytes are copied, so unused buffer space is
                    // not encoded. For example, safeDecodeSize 1024 with 300 decoded bytes gives a
                    // 600-character hex string.
                    ByteBuffer byteBuffer = ByteBuffer.allocate(realDecodeSize);
                    byteBuffer.put(uncompressedBytes, 0, realDecodeSize);
                    ((Buffer) byteBuffer).flip();

                    byte[] offsets = byteBuffer.array();
                    String hexData = byte2HexStr(offsets);
                   success.invoke(hexData);
                    L.d(TAG, " i=" + temp.length + " byte2HexStr size=" + hexData.length());
                }
            }
        }
    }

    /**
     * Encodes each byte as two lowercase hex digits. Byte -1 masks to 255 and gives ff; byte 5
     * gives 5, which is padded to 05. Output length is therefore always twice the input length.
     */
    private static String byte2HexStr(byte[] b) {
        StringBuilder stringBuilder = new StringBuilder("");
        for (int n = 0; n < b.length; ++n) {
            String tmpStr = Integer.toHexString(b[n] & 255);
            if (tmpStr.length() == 1) {
                tmpStr = "0" + tmpStr;
            }
            stringBuilder.append(tmpStr);
        }

        return stringBuilder.toString();
    }


    /**
     * Subclasses decide the shape of the error payload passed to script for SDK failures.
     */
    public abstract Object toErrorResult(String str);


    /**
     * With no activity this returns an empty string; a missing extra yields null. In both cases
     * the data listener's check rejects every record.
     */
    private String getDeviceID() {
        Activity activity = getCurrentActivity();
        return activity == null ? "" : activity.getIntent().getStringExtra("devId");
    }
}
