/*
 * Sends native panel events to the React Native JavaScript side as named events through one React
 * context. Every sender first checks that setReactContext has supplied a context and that it still
 * has an active catalyst instance; otherwise the event is dropped, not queued. Presenters own one
 * instance and call it from their SDK, event bus and broadcast callbacks, so nothing that happens
 * before the context is set reaches the panel. Payloads are built as writable maps, except for the
 * foreground and background events, which carry no payload.
 */
package com.tuya.smart.panel.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuyasmart.stencil.event.type.ScanEventModel;

public class RNPanelEventManager extends BasePresenter implements IRNPanelEvent {
    private final static String TAG = "RNPanelEventManager ggg";
    /**
     * Null until setReactContext is called; onDestroy does not clear it.
     */
    private ReactContext mReactContext;

    /**
     * 发送dp数据变化
     *
     * @param dps dps数据
     */
    @Override
    public void publishDps(String dps) {
        // The dps string is parsed into a map, so the JavaScript side receives the dp values as an
        // object under "dpDataChange".
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            L.i("<==>", "dpDataChange dps：" + dps);
            TYRCTCommonUtil.sendEvent(mReactContext, "dpDataChange", TYRCTCommonUtil.parseToWritableMap(dps));
        }
    }

    /**
     * 发送DeviceChanged
     */
    @Override
    public void deviceChanged() {
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            // The event carries an empty map; it is only a signal.
            TYRCTCommonUtil.sendEvent(mReactContext, "deviceChanged", Arguments.createMap());
        }
    }

    /**
     * 发送设备在线状态变化
     *
     * @param isOnline device online
     */
    @Override
    public void notifyDevOnline(boolean isOnline) {
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            L.logInLocal(TAG, "deviceStateChange:" + isOnline);
            // The online flag travels under "state", the same key that the local-online, network
            // and bluetooth events use.
            WritableMap params = Arguments.createMap();
            params.putBoolean("state", isOnline);
            TYRCTCommonUtil.sendEvent(mReactContext, "deviceStateChange", params);
        }
    }
    /**
     * 发送设备局域网在线状态变化
     *
     * @param isOnline device local online
     */
    @Override
    public void notifyDevLocalOnline(boolean isOnline) {
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            L.logInLocal(TAG, "deviceLocalStateChange:" + isOnline);
            WritableMap params = Arguments.createMap();
            params.putBoolean("state", isOnline);
            TYRCTCommonUtil.sendEvent(mReactContext, "deviceLocalStateChange", params);
        }
    }

    /**
     * 发送网络状态变化通知
     *
     * @param status 网络状态
     */
    @Override
    public void networkChanged(boolean status) {
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            L.logInLocal(TAG, "networkChanged:" + status);
            WritableMap params = Arguments.createMap();
            params.putBoolean("state", status);
            TYRCTCommonUtil.sendEvent(mReactContext, "networkStateChange", params);
        }
    }

    /**
     * 通知RN更新定时条数
     */
    @Override
    public void alarmTimerUpdate() {
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            // Sent under the name "linkageTimeUpdate" with an empty map; the presenter's alarm
            // timer event triggers it.
            TYRCTCommonUtil.sendEvent(mReactContext, "linkageTimeUpdate", Arguments.createMap());
        }
    }

    @Override
    public void scanResult(ScanEventModel event) {
        // Copies the scan result and its source as strings; event must not be null.
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            WritableMap params = Arguments.createMap();
            params.putString("result", event.getResult());
            params.putString("source", event.getSource());
            TYRCTCommonUtil.sendEvent(mReactContext, "scanResult", params);
        }
    }

    /**
     * 发送蓝牙开关状态变化通知
     *
     * @param status 蓝牙状态
     */
    @Override
    public void notifyBluetoothChanged(boolean status) {
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            L.logInLocal(TAG, "bluetoothChanged:" + status);
            WritableMap params = Arguments.createMap();
            params.putBoolean("state", status);
            TYRCTCommonUtil.sendEvent(mReactContext, "bluetoothChange", params);
        }
    }


    public void sendEnterForegroundEvent() {
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            // Passes null instead of a map, so the event has no payload; the background event
            // below does the same.
            TYRCTCommonUtil.sendEvent(mReactContext, "enterForegroundEvent", null);
        }
    }

    public void sendEnterBackgroundEvent() {
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            TYRCTCommonUtil.sendEvent(mReactContext, "enterBackgroundEvent", null);
        }
    }

    /**
     * Only the base teardown runs; the React context reference is kept.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * The bundle's "action" chooses the event: "createFamilyMember" sends "addMember" and
     * "linkMember" sends "linkMember". Any other action, or a null bundle, sends nothing.
     */
    @Override
    public void generalEvent(GeneralEventModel generalEventModel) {
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            WritableMap params = Arguments.createMap();
            Bundle bundle = generalEventModel.getBundle();
            if (null != bundle) {
                if (TextUtils.equals(bundle.getString("action"), "createFamilyMember")) {
                    // Long ids become strings by concatenation, so a memberId of 42 becomes "42".
                    // headPic and account are concatenated the same way, so a missing value
                    // becomes the text "null".
                    params.putString("homeId", "" + bundle.getLong("homeId"));
                    params.putString("nickName", bundle.getString("nickName"));
                    params.putBoolean("admin", bundle.getBoolean("admin"));
                    params.putString("memberId", "" + bundle.getLong("memberId"));
                    params.putString("headPic", "" + bundle.getString("headPic"));
                    params.putString("account", "" + bundle.getString("account"));
                    TYRCTCommonUtil.sendEvent(mReactContext, "addMember", params);
                } else if (TextUtils.equals(bundle.getString("action"), "linkMember")) {
                    params.putBoolean("admin", bundle.getBoolean("admin"));
                    params.putString("memberId", "" + bundle.getLong("memberId"));
                    // Unlike the addMember case, account is put as it is and may be null.
                    params.putString("account", bundle.getString("account"));
                    TYRCTCommonUtil.sendEvent(mReactContext, "linkMember", params);
                }

            }
        }
    }

    /**
     * Must be called before any event can reach the panel; RNPanelPresenter.setReactContext
     * delegates here.
     */
    public void setReactContext(ReactContext reactContext) {
        this.mReactContext = reactContext;
    }

    /**
     * 发送wifi 子设备dp 变化
     */
    public void publishWifiSubDevDpDataChange(String subDeviceId, String dps) {
        try {
            if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
                WritableMap params = Arguments.createMap();
                // dps must be a JSON object string. Any parse or send failure is logged, and no
                // event is sent.
                WritableMap dpsMap = TYRCTCommonUtil.parseToWritableMap(JSON.parseObject(dps));
                params.putString("devId", subDeviceId);
                params.putMap("dps", dpsMap);
                TYRCTCommonUtil.sendEvent(mReactContext, "wifiSubDevDpDataChange", params);
            }
        } catch (Exception e) {
            L.logInLocal(TAG, "wifiSubDevDpDataChange failed: " + e);
        }
    }

    /**
     * 发送wifi 子设备添加或移除
     *
     * @param devId
     * @param action
     * @param devInfo
     */
    public void publishSubDevAddOrRemove(String devId, String action, WritableMap devInfo) {
        // Emits "subDevAddOrRemove" with devInfo as a map, leaving it out when null;
        // publishSubDevRemove uses the same event name but sends devInfo as a string.
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            WritableMap params = Arguments.createMap();
            params.putString("devId", devId);
            params.putString("action", action);
            if (null != devInfo) {
                params.putMap("devInfo", devInfo);
            }
            TYRCTCommonUtil.sendEvent(mReactContext, "subDevAddOrRemove", params);
        }
    }

    /**
     * 发送子设备移除
     *
     * @param devId
     * @param action
     * @param devInfo
     */
    public void publishSubDevRemove(String devId, String action, String devInfo) {
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            WritableMap params = Arguments.createMap();
            params.putString("devId", devId);
            params.putString("action", action);
            // devInfo is put as a string even when null, unlike in the map variant above.
            params.putString("devInfo", devInfo);
            TYRCTCommonUtil.sendEvent(mReactContext, "subDevAddOrRemove", params);
        }
    }

    /**
     * 发送wifi 子设备信息变化
     *
     * @param devId
     * @param devInfo
     */
    public void publishSubInfoUpdate(String devId, WritableMap devInfo) {
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            WritableMap params = Arguments.createMap();
            params.putString("devId", devId);
            params.putMap("devInfo", devInfo);
            TYRCTCommonUtil.sendEvent(mReactContext, "subDevInfoUpdate", params);
        }
    }

    /**
     * 发送子设备dp点更改通知
     *
     * @param devId
     * @param dps
     */
    public void publishSubDevDps(String devId, String dps) {
        // Logs before the context check, so the dps are logged even when no event is sent.
        L.logInLocal(TAG, "dps "+dps);
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            WritableMap params = Arguments.createMap();
            params.putString("devId", devId);
            // dps is passed as the raw string, not parsed into a map as in publishDps.
            params.putString("dps", dps);
            TYRCTCommonUtil.sendEvent(mReactContext, "subDevDpDataChange", params);
        }
    }
}
