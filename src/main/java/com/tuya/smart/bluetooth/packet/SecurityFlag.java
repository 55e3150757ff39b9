/*
 * Values of the first packet byte that pick the key; flag 0 packets carry plain data with no IV.
 */
package com.tuya.smart.bluetooth.packet;

public class SecurityFlag {
    // 0 means no encryption
    public static final int FLAG_0_NO_ENCRYPT = 0;
    public static final int FLAG_1_KEY1 = 1;
    public static final int FLAG_2_KEY2 = 2;
    public static final int FLAG_3_KEY3 = 3;
    public static final int FLAG_4_KEY4 = 4;
    public static final int FLAG_5_KEY5 = 5;
}
