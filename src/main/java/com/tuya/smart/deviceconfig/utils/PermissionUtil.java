/*
 * Runs runtime permission checks and requests for a single permission, plus a check that GPS is
 * enabled. Every check depends on the device API level and the app's targetSdkVersion. Below API
 * 23 permissions always report as granted. At 23 and above, apps targeting M use ContextCompat,
 * and older targets use PermissionChecker, which also looks at app-op state. The three-argument
 * checkSinglePermission starts a request when the permission is missing; the answer reaches the
 * activity's onRequestPermissionsResult with the given code.
 */
package com.tuya.smart.deviceconfig.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

public class PermissionUtil {
    /* 检查系统 GPS 定位权限 */
    public static boolean checkSystemGPSLocation(Context ctx) {
        // Reports whether the GPS provider is switched on in system settings, not whether the app
        // holds a location permission.
        LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        // 获取GPS信息：
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 是否配置请求权限
     *
     * @param permission
     * @param activity
     * @return
     */
    public static boolean hasPermission(String permission, Context activity) {
        boolean hasPermission = true;
        // If the package lookup fails this stays 0, so the PermissionChecker branch is taken.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Below API 23 permissions are granted at install time, so true is returned without
        // checking.
        if (Build.VERSION.SDK_INT >= 23) {
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                hasPermission = ContextCompat.checkSelfPermission(activity,
                        permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                hasPermission = PermissionChecker.checkSelfPermission(activity,
                        permission) == PermissionChecker.PERMISSION_GRANTED;
            }
        }
        return hasPermission;
    }

    /**
     * 检查单个权限是否已授予
     *
     * @param activity
     * @return
     */
    public static boolean checkSinglePermission(String permission, Context activity) {
        // Gives the same result as hasPermission but skips the package lookup on devices below API
        // 23.
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= 23) {
            int targetSdkVersion = 0;
            try {
                final PackageInfo info = activity.getPackageManager().getPackageInfo(
                        activity.getPackageName(), 0);
                targetSdkVersion = info.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                hasPermission = ContextCompat.checkSelfPermission(activity,
                        permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                hasPermission = PermissionChecker.checkSelfPermission(activity,
                        permission) == PermissionChecker.PERMISSION_GRANTED;
            }
        }
        return hasPermission;

    }

    /**
     * 检查权限是否开启，未开启时请求权限
     *
     * @param permission
     * @param resultCode
     * @param activity
     * @return
     */
    public static boolean checkSinglePermission(String permission, int resultCode, Context activity) {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= 23) {
            hasPermission = hasPermission(permission, activity);
            if (!hasPermission) {
                // The context must be an Activity or the cast throws ClassCastException. The
                // return value reflects the state before the request, so false means a request was
                // started, not that it was refused.
                ActivityCompat.requestPermissions((Activity) activity, new String[]{
                        permission}, resultCode);
            }
        }
        return hasPermission;
    }

    /**
     * 查询是否禁止授权
     *
     * @param permission
     * @param activity
     * @return
     */
    public static boolean shouldShowRequestPermissionRationale(String permission, Context activity) {
        // Also needs an Activity. It is true when the user refused before without choosing not to
        // be asked again.
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) activity, permission);
    }
}
