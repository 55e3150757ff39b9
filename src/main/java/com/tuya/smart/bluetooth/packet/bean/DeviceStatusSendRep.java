/*
 * Reads a one-byte device reply: status is true when that byte is 0; an empty reply leaves success
 * unassigned.
 */
package com.tuya.smart.bluetooth.packet.bean;

public class DeviceStatusSendRep extends Reps {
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
