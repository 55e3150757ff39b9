/*
 * Thread-safe sequence counter: getSn returns 1 after a reset, then 2, 3 and so on.
 */
package com.tuya.smart.bluetooth.sender;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Send sequence number
 */
public class SnAck {
    private AtomicInteger sn = new AtomicInteger(0);

    public int getSn() {
        return sn.incrementAndGet();
    }

    public void resetSn() {
        sn.set(0);
    }
}
