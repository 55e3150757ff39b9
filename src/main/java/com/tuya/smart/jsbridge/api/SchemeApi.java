/*
 * Answers page JavaScript questions about the host app. appScheme returns the app's URL scheme
 * asynchronously through the handler, while getAppInfo returns device, user and network details
 * directly as a JSON string. The Context given at construction is used only for system services
 * and may be null; in that case the battery and SIM fields are left out. The SafeHandler goes to
 * BaseApi.
 */
package com.tuya.smart.jsbridge.api;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.business.bean.Scheme;

import wendu.dsbridge.CompletionHandler;

public class SchemeApi extends BaseApi {
    private Context mContext;
    private static final String TAG = "SchemeApi";

    public SchemeApi(Context context, SafeHandler safeHandler) {
        super(safeHandler);
        mContext = context;
    }

    @JavascriptInterface
    public void handleOpen(Object sender, CompletionHandler<String> handler) {

        L.d(TAG, "handleOpen " + sender);

    }

    @JavascriptInterface
    public void handleRedirect(Object sender, CompletionHandler<String> handler) {
        L.d(TAG, "handleRedirect " + sender);

    }


    @JavascriptInterface
    public void appScheme(Object sender, CompletionHandler<String> handler) {
        // The scheme is wrapped in a Scheme object whose data.scheme is "tuyaSmart", so the script
        // receives a JSON object rather than a bare string.
        Scheme scheme = new Scheme();
        Scheme.Data data = new Scheme.Data();
        data.scheme = "tuyaSmart";
        scheme.data = data;
        String s = JSON.toJSONString(scheme);
        handler.complete(s);

    }

    /**
     * Unlike the handler-style methods, this returns its result straight to the JavaScript caller.
     * Keys whose source is unavailable are omitted rather than set to null.
     */
    @JavascriptInterface
    public String getAppInfo(Object sender) {
        JSONObject obj = new JSONObject();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        obj.put("appVersion", TuyaSmartNetWork.mAppVersion);
        obj.put("os", "Android");
        obj.put("osSystem", Build.VERSION.RELEASE);
        obj.put("platform", Build.MODEL);
        obj.put("lat", TuyaSmartSdk.getLatitude());
        obj.put("lon", TuyaSmartSdk.getLongitude());
        obj.put("lang", TuyaUtil.getLang(TuyaSmartNetWork.mAppContext));
        // BatteryManager.getIntProperty needs API 21 (LOLLIPOP), so on older devices, or with no
        // context, the "ele" key is absent. The percentage is stored as a string, so 85 becomes
        // "85".
        if (mContext != null && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);

            if (batteryManager != null) {
                int b = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                obj.put("ele", b + "");
            }
        }
        obj.put("ttid", TuyaSmartNetWork.getTtid());


        // A null user means nobody is signed in, so "service" and the later "phoneCode" are
        // skipped.
        if (user != null) {
            obj.put("service", user.getRegFrom());
        }

        if (mContext != null) {
            TelephonyManager telManager= (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                String countryCode = telManager.getSimOperator();//返回移动国家码和移动网络码
                obj.put("countryCode", countryCode);
            }
        }

        if (user != null) {
            //phoneCountryCode
            obj.put("phoneCode", user.getPhoneCode());

        }
        obj.put("clientId", TuyaSmartNetWork.mAppId);
        return JSON.toJSONString(obj);
    }


}
