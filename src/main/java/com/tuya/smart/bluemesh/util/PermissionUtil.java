/*
 * Reports whether a permission is granted. It uses the given context's PackageManager but checks
 * the SDK application's package name, not the context's.
 */
package com.tuya.smart.bluemesh.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tuya.smart.sdk.TuyaSdk;

public class PermissionUtil {
    public static boolean checkIsRegistPer(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        boolean permission_coarse_location = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, TuyaSdk.getApplication().getPackageName()));
        return permission_coarse_location;
    }
}
