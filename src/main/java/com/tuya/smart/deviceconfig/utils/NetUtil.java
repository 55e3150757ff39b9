/*
 * Reads the phone's Wi-Fi and connectivity state and opens the system Wi-Fi settings screen. Each
 * method looks up the system services again on every call, and the class holds no state. A null
 * context gives false or does nothing, except in getNetWorkState, which throws. The three int
 * constants are the possible results of getNetWorkState.
 */
package com.tuya.smart.deviceconfig.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public class NetUtil {

    public static final int NETWORK_WIFI = 1;//wifi网络
    public static final int NETWORK_MOBILE = 0;//手机运营商网络
    public static final int NETWORK_NONE = -1;//无网络

    /**
     * True only when the Wi-Fi service is available and its radio is switched off. A null context
     * or a missing service gives false, so false does not mean Wi-Fi is on or connected.
     */
    public static boolean isWifiDisabled(Context context) {
        if (context == null)
            return false;
        WifiManager mWifiManager = (WifiManager)
                context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null && !mWifiManager.isWifiEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * Looks only at the active default network; if Wi-Fi and mobile are both up, the result
     * follows whichever the system made the default.
     */
    public static boolean isWifiConnected(Context ctx) {
        if (ctx != null) {
            ConnectivityManager connectMgr = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectMgr != null) {
                NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();

                return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            }
        }
        return false;
    }

    public static boolean is5GHz(Context context) {
        if (context == null) return false;
        WifiManager wifiManger = (WifiManager)
                context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManger != null) {
            WifiInfo wifiInfo = wifiManger.getConnectionInfo();
            // getFrequency exists from API 21, so older devices always report false.
            if (null != wifiInfo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int frequency = wifiInfo.getFrequency();
                // Frequency is in MHz and both bounds are exclusive: a 5180 channel gives true, a
                // 2437 channel gives false.
                if (frequency > 4900
                        && frequency < 5900) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取当前网络连接的类型信息
     *
     * @param context
     * @return
     */
    public static int getNetWorkState(Context context) {
        // A null context is treated as a usage error and throws rather than returning
        // NETWORK_NONE.
        if (context == null) throw new UnsupportedOperationException("please use NetUtils before init it");
        //获取手机的连接服务管理器，这里是连接管理器类
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager
                    .getActiveNetworkInfo();
            // Before API 21 only the active network is checked; a connected network that is
            // neither Wi-Fi nor mobile falls through to NETWORK_NONE at the end.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return NETWORK_WIFI;
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return NETWORK_MOBILE;
                }
            } else {
                return NETWORK_NONE;
            }
        } else {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // From API 21 every network is scanned, and Wi-Fi takes priority over mobile when both
            // are connected.
            Network[] networks = connMgr.getAllNetworks();
            if (networks == null) return NETWORK_NONE;
            boolean isWifi = false;
            boolean isMobile = false;
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo networkInfo = connMgr.getNetworkInfo(networks[i]);
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        isWifi = true;
                    }
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        isMobile = true;
                    }
                }
            }
            if (isWifi) {
                return NETWORK_WIFI;
            }
            if (isMobile) {
                return NETWORK_MOBILE;
            }
        }
        return NETWORK_NONE;
    }

    /**
     * 跳转系统Wifi设置，用户重新配置
     */
    public static void useOtherWifi(Context ctx) {
        if (ctx != null) {
            Intent intentWifi = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // resolveActivity guards against ActivityNotFoundException on devices with no handler
            // for the settings screen.
            if (intentWifi.resolveActivity(ctx.getPackageManager()) != null) {
                ctx.startActivity(intentWifi);
            } else {
                intentWifi = new Intent(Settings.ACTION_WIFI_SETTINGS);
                if (intentWifi.resolveActivity(ctx.getPackageManager()) != null) {
                    ctx.startActivity(intentWifi);
                }
            }
        }
    }
}
