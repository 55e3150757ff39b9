/*
 * Binder interface identified by DESCRIPTOR, with a thread FIFO-priority call, a single-int
 * message call and the numeric codes 2 and 3 named after them.
 */
package com.quasavex.picovrlib.service;

import android.os.IInterface;

public interface ILite2Manager extends IInterface {
    String LITE2_MANAGER = "lite2manager";
    String DESCRIPTOR = "com.quasavex.picovrlib.service.ILite2Manager";

    int SET_SCHED_FIFO = 2;
    int SEND_MESSAGE = 3;

    public int setThreadSchedFifo(int tid, int priority);
    public int sendMessage(int msg);
}
