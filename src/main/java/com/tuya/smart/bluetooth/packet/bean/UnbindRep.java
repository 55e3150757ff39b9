/*
 * Sets status true when the first payload byte is zero, and success once it was read.
 */
package com.tuya.smart.bluetooth.packet.bean;

public class UnbindRep extends Reps {

    public boolean status;

    @Override
    public void parseRep(byte[] data) {
        try {
            status = ((int) data[0] & 0xFF) == 0;
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
