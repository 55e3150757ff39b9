package com.tuya.smart.bluetooth.ota;

/**
 * The constants are not consecutive: VERSION_2 is 3 and VERSION_3 is 4.
 */
public class OTAVersion {
    public static final int VERSION_1 = 1;

    /**
     * device supports ota v2, support resume
     */
    public static final int VERSION_2 = 3;

    /**
     * device supports ota v3, support resume
     */
    public static final int VERSION_3 = 4;
}
