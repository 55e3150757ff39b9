/*
 * Name strings for the five push providers: Umeng, XG, vivo, OPPO and FCM.
 */
package com.tuya.smart.push.api;

public class PushProviders {
    public static final String PUSH_PROVIDER_UMENG = "umeng";
    public static final String PUSH_PROVIDER_XG = "xg";
    public static final String PUSH_PROVIDER_VIVO = "vivo";
    public static final String PUSH_PROVIDER_OPPO = "oppo";
    public static final String PUSH_PROVIDER_FCM = "fcm";
}
