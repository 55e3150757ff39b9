/*
 * Checked exception that carries only a detail message, handed to Exception.
 */
package com.tuya.smart.bluetooth.exception;

public class BleLevelException extends Exception{

    public BleLevelException(String detailMessage) {
        super(detailMessage);
    }
}
