/*
 * Input checks: a phone-number sanity check that returns a Result, a test of whether a given
 * activity is at the top of the task stack, and a numeric test for user names.
 */
package com.tuya.smart.login.base.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.TuyaSmartNetWork;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CheckUtils {


    private CheckUtils() {
    }

    /**
     * An empty phone fails, and nation code 86 needs at least 11 characters (86 with 12345 fails);
     * other codes get no length check, and a pass is an empty Result.
     */
    public static Result checkPhone(String nationcode, String phone) {
        String errInfo = "";
        if (TextUtils.isEmpty(phone)) {
            // The message is looked up by resource name at run time, so the string
            // phone_number_is_not_correct must exist in the app package.
            errInfo = TuyaSmartNetWork.getAppContext().getString(TuyaSmartNetWork.getAppContext().getResources()
                    .getIdentifier("phone_number_is_not_correct", "string", TuyaSmartNetWork.getAppContext().getPackageName()));
            return new Result("WHAT_PHONENUMBER_ERROR", errInfo);
        }
        if (nationcode.equals("86")) {
            if (phone.length() < 11) {
                errInfo = TuyaSmartNetWork.getAppContext().getString(TuyaSmartNetWork.getAppContext().getResources()
                        .getIdentifier("phone_number_is_not_correct", "string", TuyaSmartNetWork.getAppContext().getPackageName()));
                return new Result("WHAT_PHONENUMBER_ERROR", errInfo);
            }
        }
        Result result = new Result();
        return result;
    }

    /**
     * 用于判断是否为当前页面
     */
    public static boolean isForeground(Context context, String pageName) {
        if (context == null || TextUtils.isEmpty(pageName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Compares only the top activity of the most recent task with pageName.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (pageName.equals(cpn.getClassName()))
                return true;
        }
        return false;
    }


    /**
     * An optional leading minus followed by digits, so 123 and -5 match but an empty string and
     * 12a do not.
     */
    static Pattern pattern = Pattern.compile("^-?[0-9]\\d*$");

    /**
     * 判断是手机
     */
    public static boolean isPhone(String userName) {
        Matcher isNum = pattern.matcher(userName);
        return isNum.matches();
    }
}
