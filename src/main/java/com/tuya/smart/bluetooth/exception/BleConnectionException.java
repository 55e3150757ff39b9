/*
 * Checked exception that carries only a detail message, handed to Exception.
 */
package com.tuya.smart.bluetooth.exception;

public class BleConnectionException extends Exception {
    public BleConnectionException(String detailMessage) {
        super(detailMessage);
    }
}
