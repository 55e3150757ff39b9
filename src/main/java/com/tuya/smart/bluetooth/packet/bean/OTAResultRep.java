package com.tuya.smart.bluetooth.packet.bean;

/**
 * ota result rep
 */
public class OTAResultRep extends Reps {
    /**
     * status of ota state
     */
    public int type;

    /**
     * status of ota state
     */
    public int state;

    /**
     * state is read only when type is 0. Otherwise success is not set.
     */
    @Override
    public void parseRep(byte[] raw) {
        try {
            type = raw[0] & 0xff;
            if (type == 0) {
                state = raw[1] & 0xff;
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
