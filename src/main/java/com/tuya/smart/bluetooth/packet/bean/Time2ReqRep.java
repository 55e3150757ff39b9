/*
 * Sets success without reading data, so any payload, even an empty one, counts as parsed.
 */
package com.tuya.smart.bluetooth.packet.bean;

public class Time2ReqRep extends Reps {

    @Override
    public void parseRep(byte[] data) {
        success = true;
    }
}
