package com.tuya.smart.bluetooth.packet.bean;

/**
 * The reply of a Bluetooth device to one command, read from the reply's data: each kind of reply
 * reads its own fields, and success tells whether the data could be read.
 */
public class Reps {
    protected boolean success;

    /**
     * Reads the reply's data; a reply of no known kind reads nothing and stays unsuccessful.
     */
    public void parseRep(byte[] raw) {
    }

    public boolean success() {
        return success;
    }
}
