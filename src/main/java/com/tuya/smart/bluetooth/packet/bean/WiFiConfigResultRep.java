/*
 * Converts the two-byte payload into type; with no local catch, any conversion exception reaches
 * the caller.
 */
package com.tuya.smart.bluetooth.packet.bean;

import com.tuya.smart.ble.utils.TByteUtil;

public class WiFiConfigResultRep extends Reps {
    public int type;

    @Override
    public void parseRep(byte[] data) {
            type = TByteUtil.byte2ToInt(data);
            success = true;
    }
}
