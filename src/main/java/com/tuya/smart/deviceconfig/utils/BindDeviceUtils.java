/*
 * Decides whether the phone is joined to a device's own access point by matching the current Wi-Fi
 * SSID against a prefix list and some fixed name fragments. The prefix list is built once per
 * process on the first isAPMode call. It comes from the assets JSON, then a theme attribute, then
 * a fixed default, and always gets "ESP" appended. It stays in a static field and is never
 * rebuilt, so later asset or theme changes take effect only after a restart.
 */
package com.tuya.smart.deviceconfig.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.api.MicroContext;
import com.tuyasmart.stencil.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BindDeviceUtils {
    /**
     * Null means not yet built; once set by isAPMode it is reused for every later call.
     */
    private static List<String> mSSIDList;


    /**
     * 判断当前模式，是否为AP模式
     *
     * @return true or false
     */
    public static boolean isAPMode(Context context) {
        if (mSSIDList == null) {
            mSSIDList = new ArrayList<>();

            StringAssets stringAssets = AssetsUtils.getDataFromAssets(context, AssetsUtils.ASSETS_CONTENT);

            String defaultSSID;
            // The assets value wins whenever it is non-null, so an empty string from assets skips
            // the theme attribute and falls through to the fixed default below.
            if (stringAssets.getAp_mode_ssid() != null) {
                defaultSSID = stringAssets.getAp_mode_ssid();
            } else {
                TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.ap_default_ssid});
                defaultSSID = typedArray.getString(0);
                typedArray.recycle();
            }
            if (TextUtils.isEmpty(defaultSSID)) {
                defaultSSID = "SmartLife";
                mSSIDList.add(defaultSSID);
            } else {
                // split takes a regex, so the pipe is escaped: "AB|CD" gives two prefixes, "AB"
                // and "CD".
                String[] sSIDSplit = defaultSSID.split("\\|");
                List<String> sSIDs = Arrays.asList(sSIDSplit);
                mSSIDList.addAll(sSIDs);
            }

            mSSIDList.add("ESP");
        }
        String ssid = WiFiUtil.getCurrentSSID(MicroContext.getApplication());
        if (TextUtils.isEmpty(ssid)) {
            return false;
        } else {
            // Lowercasing here and lowercasing each list entry in isStartWithDefaultSSID makes
            // matching case-insensitive: "Ab-1234" matches the entry "AB".
            ssid = ssid.toLowerCase();
        }
        // Beyond the configured prefixes, some fixed fragments must start the SSID and others may
        // appear anywhere in it.
        return isStartWithDefaultSSID(ssid) ||
                ssid.startsWith("TuyaSmart".toLowerCase()) || ssid.contains("SmartLife".toLowerCase()) ||
                ssid.contains("-TLinkAP-".toLowerCase()) || ssid.contains("undefined".toLowerCase()) || ssid.contains("GEENI".toLowerCase())
                || ssid.startsWith("SL".toLowerCase());
    }

    /**
     * Linear scan that stops at the first entry that is a prefix of the already-lowercased SSID.
     */
    private static boolean isStartWithDefaultSSID(String curSsid) {
        boolean isDesSsid = false;
        if (mSSIDList != null) {
            for (String defSsid : mSSIDList) {
                if (curSsid.startsWith(defSsid.toLowerCase())) {
                    isDesSsid = true;
                    break;
                }
            }
        }
        return isDesSsid;
    }
}
