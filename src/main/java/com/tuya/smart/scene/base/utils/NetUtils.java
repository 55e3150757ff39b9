/*
 * Checks network reachability in two ways: by asking Android's ConnectivityManager about the
 * active network, or by running a single shell ping through ShellUtil and reading its exit status.
 */
package com.tuya.smart.scene.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.tuya.smart.android.common.utils.L;

public class NetUtils {

    public static boolean isNetSystemUsable(Context context){
        boolean isNetUsable = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 23 the active network must be validated, meaning the system confirmed it
        // reaches the internet; older versions only require the active network to be connected.
        // Missing capabilities or network info gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            if (networkCapabilities != null) {
                isNetUsable = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } else {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            isNetUsable = networkInfo != null && networkInfo.isConnected();
        }
        return isNetUsable;
    }

    /**
     * 通过ping命令来检测网络是否真实可以访问外网
     *
     * @param ip 需要访问的地址
     * @return true if connect success
     */
    public static boolean isAvailableByPing(String ip) {
        boolean ret = false;
        // 只接受主机名或 IP 地址的字符，避免拼接进 shell 命令时被注入
        if (ip != null && ip.length() > 0 && ip.matches("[0-9A-Za-z.:][0-9A-Za-z.:\\-]*")) {
            // -c 是指ping的次数，这里只ping 1次
            String cmd = String.format("ping -c 1 %s", ip);
            ShellUtil.CommandResult result = ShellUtil.execCmd(cmd, false);
            // Exit status 0 means ping got a reply; any other status gives false.
            ret = result.result == 0;
            if (result.successMsg != null) L.d("NetUtil", "isAvailableByPing() called" + result.successMsg);
            if (result.errorMsg != null) L.d("NetUtil", "isAvailableByPing() called" + result.errorMsg);
            L.d("HHHHHHHHH", "api online is error:" + ret);
            return ret;
        }
        return ret;
    }
}
