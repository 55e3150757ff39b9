/*
 * Reads and writes the IPC debug flag as a global value in the synced key-value store, under a
 * fixed key; when nothing is stored the flag reads as false.
 */
package com.tuya.smart.camera.base.service;

import com.tuya.smart.encrypteddb.set.KeyAssignmentsSetSync;
import com.tuya.smart.ipc.camera.debugtool.api.IPCDebugToolService;

public class IPCDebugtoolServiceImpl extends IPCDebugToolService {
    @Override
    public boolean isDebug() {
        return KeyAssignmentsSetSync.getBooleanGlobal("ipc_ui_theme",false);
    }

    @Override
    public void setDebug(boolean isDebug) {
        KeyAssignmentsSetSync.putGlobal("ipc_ui_theme", isDebug);
    }
}
