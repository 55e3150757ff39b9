/*
 * Groups small static helpers for the debug tools: loading text, posting work to the main thread,
 * converting units, printing a Bundle and looking up the device's IP address. loadUrl and loadFile
 * only open a stream and pass it to read, which decodes it and closes it. So they return null only
 * when opening fails. getAvailableConnection prefers the Wi-Fi address and falls back to
 * GetLocalIpAddress when only mobile data is available.
 */
package com.tuya.smart.mistbase.devtools.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.TypedValue;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.utils.ToastUtil;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;

public class Helper {

    public static final String TAG = "tuyaDebug";
    /**
     * Read buffer of 16 × 1024 = 16384 chars per reader call.
     */
    private static final int IO_BUFFER_SIZE = 16 * 1024;

    /**
     * Any failure, including a malformed URL or a failed connection, is logged and yields null. A
     * stream that opens is read to its end and closed by read.
     */
    public static String loadUrl(String i_value) {
        String result = null;
        try {
            URL url = new URL(i_value);
            InputStream inputStream = url.openStream();
            result = read(inputStream);
        } catch (Throwable th) {
            L.e(TAG, "Exception:" + th);
        }

        return result;
    }

    public static String loadFile(String filePath) {
        String result = null;
        try {
            FileInputStream inputStream = new FileInputStream(filePath);
            result = read(inputStream);
        } catch (Throwable e) {
            L.e(TAG, "Exception:" + e);
        }

        return result;
    }

    /**
     * Decodes the stream as UTF-8 in chunks of up to IO_BUFFER_SIZE chars until the reader returns
     * -1, then closes the stream, so callers must not reuse it. Null input returns null.
     */
    public static String read(InputStream is) {
        String result = null;
        if (is == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        char[] buf = new char[IO_BUFFER_SIZE];

        try {
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            int count = 0;
            while ((count = reader.read(buf, 0, buf.length)) >= 0) {
                sb.append(buf, 0, count);
            }

        } catch (Exception e) {
            L.e(TAG, "Exception" + e);
        } finally {
            Helper.silentClose(is);
        }
        // Whatever was read before an error is still returned
        result = sb.toString();

        return result;
    }

    /**
     * Returns i_default for null, non-numeric or out-of-int-range text. For example,
     * parseInt("12", 5) is 12 and parseInt("x", 5) is 5.
     */
    public static int parseInt(String value, int i_default) {
        int result = i_default;

        try {
            result = Integer.parseInt(value);
        } catch (Throwable e) {
            //donothing
        }

        return result;
    }

    /**
     * Null is ignored and any Throwable from close is swallowed, so callers in finally blocks need
     * no try.
     */
    public static void silentClose(Closeable is) {
        if (is != null) {
            try {
                is.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Each call creates a new Handler on the main Looper, so r runs on the main thread after
     * delayMillis. A null runnable is dropped.
     */
    public static void runOnMain(final Runnable r, long delayMillis){
        if(r == null) return;
        Handler mainHandler=new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(r, delayMillis);
    }

    /**
     * Same as runOnMain, but it returns the Handler so the caller can remove r before it runs. It
     * returns null for a null runnable.
     */
    public static Handler runOnMainHandler(final Runnable r, long delayMillis) {
        if(r == null) return null;
        Handler mainHandler=new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(r, delayMillis);
        return mainHandler;
    }

    /**
     * Scales by the display density and rounds to the nearest pixel. At density 2.0, 10 dp gives
     * 20 px; at 1.5, 3 dp gives 4.5, which rounds to 5.
     */
    public static int dip2px(Context i_context, int i_value){
        int value = Math.round(
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, i_value,
                        i_context.getResources().getDisplayMetrics()));
        return value;
    }

    /**
     * Produces one "key:value" line per key, joined by newlines with no trailing one. An empty
     * Bundle gives an empty string, and line order follows the Bundle's key set.
     */
    public static String toString(Bundle inBundle) {
        StringBuilder sb = new StringBuilder();
        Set<String> keySet = inBundle.keySet();
        boolean firstLine = true;
        for (String key : keySet) {
            if (!firstLine) {
                sb.append("\n");
            }
            sb.append(key).append(":").append(inBundle.get(key));
            firstLine = false;
        }
        return sb.toString();
    }

    /**
     * Uses the Wi-Fi address when Wi-Fi is available, otherwise scans interfaces when mobile data
     * is available. Otherwise it shows a toast and returns an empty string.
     */
    public static String getAvailableConnection(Context context) {

        String ip = "";
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (wifi.isAvailable()) {
            WifiManager myWifiManager = (WifiManager) context
                    .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo myWifiInfo = myWifiManager.getConnectionInfo();
            int ipr = myWifiInfo.getIpAddress();
            // getIpAddress returns the address packed in an int, which formatIpAddress renders in
            // dotted form.
            ip = Formatter.formatIpAddress(ipr);
        } else if (mobile != null && mobile.isAvailable()) {
            ip = GetLocalIpAddress();
        } else {
            ToastUtil.shortToast(context, "No Network Available");
        }

        return ip;
    }

    /**
     * Returns the first non-loopback address in interface enumeration order, which may be IPv4 or
     * IPv6. It returns "No IP Available" when none is found, and the initial error text when the
     * enumeration throws.
     */
    public static String GetLocalIpAddress() {

        String return_value = "ERROR Obtaining IP";

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {

                        return_value = inetAddress.getHostAddress().toString();
                        return return_value;
                    }
                }
            }
            return_value = "No IP Available";

        } catch (Exception ex) {
        }
        return return_value;
    }

}
