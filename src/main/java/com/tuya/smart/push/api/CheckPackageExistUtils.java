/*
 * Checks which push channels the app can use. One group of methods tests by reflection whether
 * each provider's entry class is on the classpath. The other tests whether that provider's key is
 * configured, reading it from manifest meta-data or from string resources. Each result is logged
 * before it is returned.
 */
package com.tuya.smart.push.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.push.R;

public class CheckPackageExistUtils {


    /**
     * These fully qualified names must match the provider modules' entry classes exactly, or the
     * matching check returns false.
     */
    private static final String VIVO_APP = "com.tuya.smart.push.vivo.VivoApp";
    private static final String UMENG_APP = "com.tuya.smart.push.UmengApp";
    private static final String XG_APP = "com.tuya.push.xg.XGApp";
    private static final String FCM_APP = "com.tuya.smart.fcmpush.FcmApp";
    private static final String OPPO_APP = "com.tuya.smart.push.oppo.OppoApp";

    public static boolean vivoPackageExist() {
        return existClass(VIVO_APP);
    }

    public static boolean umengPackageExist() {
        return existClass(UMENG_APP);
    }


    public static boolean xgPackageExist() {
        return existClass(XG_APP);
    }


    public static boolean fcmPackageExist() {
        return existClass(FCM_APP);
    }


    public static boolean oppoPackageExist() {
        return existClass(OPPO_APP);
    }

    /**
     * Class.forName either returns a class or throws, so the try branch always yields true. It
     * also runs the class's static initializer, and errors other than ClassNotFoundException, such
     * as a failing initializer, propagate to the caller.
     */
    private static boolean existClass(String clzz) {
        boolean exist;
        try {
            Class<?> clzzObj = Class.forName(clzz);
            exist = clzzObj != null;

            L.i("CheckPackageExistUtils", clzz + " exist：" + exist);
        } catch (ClassNotFoundException e) {
            exist = false;
            L.e("CheckPackageExistUtils", clzz + " not exist：" + exist);
            e.printStackTrace();
        }
        return exist;
    }

    public static boolean senderIdEmpty() {
        // SENDER_ID comes from the application's manifest meta-data, and a missing entry counts as
        // empty.
        boolean senderIdEmpty = TextUtils.isEmpty(getMetaString("SENDER_ID", MicroContext.getApplication()));
        L.i("CheckPackageExistUtils", "senderIdEmpty : " + senderIdEmpty);
        return senderIdEmpty;
    }

    public static boolean umengKeyEmpty() {
        boolean senderIdEmpty = TextUtils.isEmpty(getMetaString("UMENG_APPKEY", MicroContext.getApplication()));
        L.i("CheckPackageExistUtils", "umengKeyEmpty : " + senderIdEmpty);
        return senderIdEmpty;
    }

    public static boolean xgKeyEmpty() {
        // The XG, vivo and OPPO keys come from string resources instead, so an empty resource
        // value marks the channel unconfigured.
        boolean senderIdEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.xg_access_id));
        L.i("CheckPackageExistUtils", "xgKeyEmpty : " + senderIdEmpty);
        return senderIdEmpty;
    }


    public static boolean vivoKeyEmpty() {
        boolean senderIdEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.vivo_app_id));
        L.i("CheckPackageExistUtils", "vivoKeyEmpty : " + senderIdEmpty);
        return senderIdEmpty;
    }


    public static boolean oppoKeyEmpty() {
        boolean senderIdEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.oppo_app_id));
        L.i("CheckPackageExistUtils", "oppoKeyEmpty : " + senderIdEmpty);
        return senderIdEmpty;
    }

    public static String getMetaString(String key, Context mContext) {
        // Stays "" if the package lookup fails or metaData is null, because the resulting
        // NullPointerException is caught by the generic catch. A missing key or a non-string value
        // makes Bundle.getString return null instead. The callers here use TextUtils.isEmpty,
        // which treats null and "" alike.
        String value = "";
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
