/*
 * String identifiers for the push delivery channels, one constant per channel, so callers pass
 * these values instead of spelling the strings out.
 */
package com.tuya.smart.api.pushcenterapi;

public class Constant {
    public final static String CHANNEL_MQTT = "mqtt";
    public final static String CHANNEL_XG = "xg";
    public final static String CHANNEL_UMENG = "umeng";
    public final static String CHANNEL_FCM = "fcm";
    public final static String CHANNEL_OPPO = "oppo";
    public final static String CHANNEL_VIVO = "vivo";
    public final static String CHANNEL_SPECIAL = "special";
}
