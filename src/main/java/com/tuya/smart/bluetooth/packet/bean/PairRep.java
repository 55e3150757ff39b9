/*
 * Reads the pairing reply's first byte; bindStatus is true for 0x00 or 0x02 and false for any
 * other value.
 */
package com.tuya.smart.bluetooth.packet.bean;

/**
 * PairReq Rep
 */
public class PairRep extends Reps {
    public boolean bindStatus;

    @Override
    public void parseRep(byte[] raw) {
        try {
            bindStatus = (raw[0] & 0xff) == 0x00 || (raw[0] & 0xff) == 0x02;
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
