/*
 * Reads a one-byte reply to a data point send; status is true when that byte is 0.
 */
package com.tuya.smart.bluetooth.packet.bean;

/**
 * dps rep
 */
public class DpsSendRep extends Reps {
    public boolean status;

    @Override
    public void parseRep(byte[] raw) {
        try {
            status = (raw[0] & 0xff) == 0;
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
