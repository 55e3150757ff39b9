/*
 * Collects app, device and user details into a JSON object or a string map for the hybrid bridge,
 * and reports whether the build is debug and which flavor it is. Values come from static
 * network-library fields, Build, system services reached through the HybridContext, and the
 * logged-in user. Values that depend on the user or the context are left out when those are
 * absent.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.BuildConfig;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppEnvironment;

public class AppInfoUtil {

    @NonNull
    public static JSONObject genAppInfo(HybridContext hybridContext) {
        // A null hybridContext is allowed: the battery and countryCode entries are then skipped,
        // and everything else is still filled.
        JSONObject jsonObject = new JSONObject();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        jsonObject.put("appVersion", TuyaSmartNetWork.mAppVersion);
        jsonObject.put("os", "Android");
        jsonObject.put("osSystem", Build.VERSION.RELEASE);
        jsonObject.put("platform", Build.MODEL);
        jsonObject.put("lang", TuyaUtil.getLang(TuyaSmartNetWork.mAppContext));
        // BatteryManager.getIntProperty exists from API 21, so older devices get no "ele" key.
        if (hybridContext != null && Build.VERSION.SDK_INT >= 21) {
            BatteryManager batteryManager = (BatteryManager) hybridContext.getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                // CAPACITY is the remaining battery charge as a percentage; it is sent as a string.
                int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                jsonObject.put("ele", "" + battery);
            }
        }
        jsonObject.put("ttid", TuyaSmartNetWork.getTtid());
        // Without a logged-in user the "service" and "phoneCode" keys are left out rather than set
        // to null.
        if (user != null) {
            jsonObject.put("service", user.getRegFrom());
        }
        if (hybridContext != null) {
            TelephonyManager telManager = (TelephonyManager) hybridContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                // getSimOperator returns the SIM's MCC followed by its MNC digits, or an empty
                // string when no SIM is ready; that raw value is sent as countryCode.
                String operator = telManager.getSimOperator();
                jsonObject.put("countryCode", operator);
            }
        }
        if (user != null) {
            jsonObject.put("phoneCode", user.getPhoneCode());
        }
        jsonObject.put("clientId", TuyaSmartNetWork.mAppId);
        return jsonObject;
    }

    /**
     * Uses shorter key names than genAppInfo ("appVer", "sysVer") and a fixed "Android" under
     * "platform", where genAppInfo puts the device model.
     */
    public static Map<String, String> getExtraInfo() {
        HashMap<String, String> extraInfo = new HashMap<>();
        extraInfo.put("clientId", TuyaSmartNetWork.mAppId);
        extraInfo.put("ttid", TuyaSmartNetWork.getTtid());
        extraInfo.put("appVer", TuyaSmartNetWork.mAppVersion);
        extraInfo.put("platform", "Android");
        extraInfo.put("sysVer", Build.VERSION.RELEASE);
        return extraInfo;
    }

    public static boolean isDebug() {
        // Open builds always report debug; otherwise the value comes from AppEnvironment.
        return isOpen() ? true : AppEnvironment.debug;
    }

    public static String getFlavor() {
        // Open builds have an empty flavor.
        return isOpen() ? "" : AppEnvironment.flavor();
    }

    public static boolean isOpen() {
        return BuildConfig.isOpen;
    }
}
