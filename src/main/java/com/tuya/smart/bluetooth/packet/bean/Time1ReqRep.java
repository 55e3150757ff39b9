/*
 * Ignores the payload entirely, even null, and only marks the parse successful.
 */
package com.tuya.smart.bluetooth.packet.bean;

public class Time1ReqRep extends Reps {


    @Override
    public void parseRep(byte[] data) {
        success = true;
    }
}
