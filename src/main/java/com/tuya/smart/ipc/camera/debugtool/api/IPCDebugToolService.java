/*
 * Declares the microservice contract for reading and switching a debug flag; subclasses decide
 * where the flag is kept.
 */
package com.tuya.smart.ipc.camera.debugtool.api;

import com.tuya.smart.api.service.MicroService;

public abstract class IPCDebugToolService extends MicroService {
    public abstract boolean isDebug();
    public abstract void setDebug(boolean isDebug);
}
