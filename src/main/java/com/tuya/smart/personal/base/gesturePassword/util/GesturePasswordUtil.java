/*
 * Manages the gesture (pattern) lock: it derives a hashed pattern value, stores the lock settings
 * in app preferences, and opens GesturePasswordActivity in check ("1"), create ("2") or reset
 * ("3") mode. Lock state combines the persisted "setting_gesture_password" flag with the in-memory
 * isHasInputPassword field. Failed checks are counted in preferences together with a timestamp.
 * After enough failures within an hour a lock flag is set, and a success or an hour of quiet
 * resets the count.
 */
package com.tuya.smart.personal.base.gesturePassword.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.personal.base.gesturePassword.activity.GesturePasswordActivity;

import unnamed.ActivityJumper;
import unnamed.AppPreferencesUtil;

/**
 * 视觉化产品密码管理
 *
 */
public final class GesturePasswordUtil {

    private static final String TAG = "GesturePasswordUtil";

    // 验证密码失败后允许再次验证的最小时间间隔
    public static final long CHECK_TIME_DELAY = 1000 * 60 * 60;

    // 验证密码失败的最大次数
    private static final int TRY_MAX_TIME = 4;

    /**
     * getPassword indexes this nine-entry table by digit, so the order and content of the entries
     * decide every value getPassword returns for a pattern.
     */
    private static String[] secretKey = {"KEY_PART_1", "KEY_PART_2", "KEY_PART_3", "KEY_PART_4", "KEY_PART_5", "KEY_PART_6", "KEY_PART_7", "KEY_PART_8", "KEY_PART_9", };

    /**
     * Process-wide and not persisted, so a new process starts with it false and counts as locked
     * whenever the gesture lock is enabled.
     */
    public static boolean isHasInputPassword = false;

    private GesturePasswordUtil() {

    }

    /**
     * Maps each character to secretKey[c - '1'], joins the entries with "++" and returns the MD5
     * as Base64. For example, "13" hashes secretKey[0] + "++" + secretKey[2]. Every character must
     * be '1' through '9', because any other character indexes outside the table and throws. An
     * empty pattern returns "".
     */
    public static String getPassword(String defaultPassword) {
        L.d(TAG, "getPassword");
        int length = defaultPassword.length();
        if (length <= 0) {
            return "";
        } else {
            StringBuilder temp = new StringBuilder();
            temp.append(secretKey[defaultPassword.charAt(0) - '1']);
            for (int i = 1; i < length; i++) {
                temp.append("++").append(secretKey[defaultPassword.charAt(i) - '1']);
            }
            return MD5Util.md5AsBase64(temp.toString());
        }
    }

    /**
     * Turns off both the enabled and the set flags and blanks the stored value.
     */
    public static void clearLocalPassword() {
        AppPreferencesUtil.set("setting_gesture_password", false);
        AppPreferencesUtil.set("setting_set_gesture_password", false);
        AppPreferencesUtil.set("gesture_password", "");
    }

    /**
     * Marks a pattern as set but does not change the enabled flag read by
     * isNeedInputGesturePassword.
     */
    public static void setLocalPassword(String password) {
        AppPreferencesUtil.set("gesture_password", password);
        AppPreferencesUtil.set("setting_set_gesture_password", true);
    }

    /**
     * 校验是否已设置视觉化产品密码
     *
     * @param applicationContext application context
     * @param requestCode request code
     */
    public static void checkSetGesturePasswordCheck(Context applicationContext, int requestCode) {
        // A null context is ignored and starts nothing.
        if (applicationContext == null) {
            return;
        }
        Intent intent = new Intent(applicationContext, GesturePasswordActivity.class);
        intent.putExtra("mode_type", "1");
        // Only an Activity context can receive a result; any other context needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity, and the requestCode is then unused.
        if (applicationContext instanceof Activity) {
            ActivityJumper.startActivityForResult((Activity) applicationContext, intent, requestCode, 2, false);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            applicationContext.startActivity(intent);
        }
    }

    /**
     * 创建视觉化产品密码
     *
     * @param activity activity
     */
    public static void createGesturePassword(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, GesturePasswordActivity.class);
            intent.putExtra("mode_type",
                    "2");
            ActivityJumper.startActivity(activity, intent, 0, true);
        }
    }

    /**
     * 重置视觉化密码
     *
     * @param activity activity
     */
    public static void resetGesturePassword(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, GesturePasswordActivity.class);
            intent.putExtra("mode_type",
                    "3");
            ActivityJumper.startActivity(activity, intent, 0, false);
        }
    }

    /**
     * 是否要解锁
     * @return
     */
    public static boolean isLockByGesturePassword() {
        // Locked only when the lock is enabled and no password has been entered in this process.
        if (isNeedInputGesturePassword()) {
            return isPasswordOutOfTime();
        }
        return false;
    }

    public static boolean isPasswordOutOfTime() {
        return !isHasInputPassword;
    }

    public static boolean isSetGesturePassword() {
        return AppPreferencesUtil.getBoolean("setting_set_gesture_password", false);
    }

    /**
     * 是否开启视觉化密码
     * @return
     */
    public static boolean isNeedInputGesturePassword() {
        return AppPreferencesUtil.getBoolean("setting_gesture_password");
    }

    public static boolean isLockByTryMore() {
        return false;
    }

    /**
     * 当前时间与最新一次的checkTime的时间差
     * @return
     */
    public static long checkTimeInterval() {
        // A stored 0 means no failure was recorded, so 0 is returned. For example, a stored
        // 1,000,000 with a current time of 4,700,000 gives 3,700,000 ms.
        long checkedTime = AppPreferencesUtil.getLong("gesture_password_try_more");
        long tryTimeInterval = 0;
        if (checkedTime != 0) {
            long currentTime = System.currentTimeMillis();
            tryTimeInterval = currentTime - checkedTime;
        }
        return tryTimeInterval;
    }

    /**
     * Stamps the current time and clears both the lock flag and the failure count.
     */
    public static void allowCheck() {
        AppPreferencesUtil.set("gesture_password_try_more", System.currentTimeMillis());
        AppPreferencesUtil.set("gesture_password_try_more_lock", false);
        AppPreferencesUtil.set("gesture_password_try_more_lock_time", 0);
    }

    /**
     * 检验失败
     */
    public static void checkFailed() {
        // The "lock_time" preference is the failure count. Failures counted 0, 1, 2 and 3 each add
        // one, and the fifth failure in a row, which sees 4, sets the lock flag. Because every
        // failure re-stamps the time, the hour is measured from the latest failure. If more than
        // 3,600,000 ms have passed since a counted failure, the count resets to 0 and the current
        // failure is not added.
        int lockTime = AppPreferencesUtil.getInt("gesture_password_try_more_lock_time");
        L.d(TAG,"checkFailed" + lockTime);
        if (lockTime > 0 && checkTimeInterval() > CHECK_TIME_DELAY) {
            // 如果验证失败，输入时间在一小时外，则不锁屏，且输入次数置0
            allowCheck();
        } else {
            // 如果锁屏时间在一小时内输入
            AppPreferencesUtil.set("gesture_password_try_more", System.currentTimeMillis());
            if (lockTime >= TRY_MAX_TIME) {
                // 如果输入时间在一小时内，且次数大于最大输入次数，则锁屏
                AppPreferencesUtil.set("gesture_password_try_more_lock", true);
            } else {
                // 否则次数累加一次
                AppPreferencesUtil.set("gesture_password_try_more_lock_time", lockTime + 1);
            }
        }
    }

    /**
     * 密码验证通过
     */
    public static void checkedSuccess() {
        // A success clears the count and lock flag the same way an expired failure window does.
        allowCheck();
    }
}
