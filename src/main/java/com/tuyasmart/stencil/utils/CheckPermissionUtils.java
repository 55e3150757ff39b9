package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.tuya.smart.utils.ToastUtil;

/**
 * Whether the app holds a permission, and asking the user for one: a request code comes back in
 * the activity's or fragment's onRequestPermissionsResult.
 */
public class CheckPermissionUtils {
    private final Activity mActivity;

    public CheckPermissionUtils(Activity activity) {
        mActivity = activity;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the permission is held; otherwise asks for it (the tip says why) and gives false.
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode, String tip) {
        if (hasPermission(activity, permission)) {
            return true;
        }
        if (!TextUtils.isEmpty(tip) && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            ToastUtil.shortToast(activity, tip);
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    public boolean hasPermission(String permission) {
        return hasPermission(mActivity, permission);
    }

    public boolean lacksPermission(String permission) {
        return !hasPermission(permission);
    }

    /**
     * True when the permission is held; otherwise asks for it and gives false.
     */
    public boolean checkSinglePermission(String permission, int requestCode) {
        return requestPermission(mActivity, permission, requestCode, null);
    }

    public void requestPermission(Fragment fragment, String permission, int requestCode) {
        fragment.requestPermissions(new String[]{permission}, requestCode);
    }

    /**
     * Whether the user granted every permission asked for.
     */
    public boolean isPermissionsGranted(String[] permissions, int[] grantResults) {
        if (permissions.length == 0 || grantResults.length < permissions.length) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
