/*
 * Checked exception that carries only a detail message, handed to Exception.
 */
package com.tuya.smart.bluetooth.exception;

public class BleWriteException extends Exception {
    public BleWriteException(String detailMessage) {
        super(detailMessage);
    }
}
