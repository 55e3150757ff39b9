/*
 * Frame writer behind SendWorkerThread, which checks state once per request, then writes each
 * frame.
 */
package com.tuya.smart.bluetooth.sender;

import java.util.UUID;

public interface IWriter {
    boolean writeFrame(UUID serviceUuid, UUID characterUuid, byte[] message);

    boolean writeFrameNoResponse(UUID serviceUuid, UUID characterUuid, byte[] message);

    /**
     * 写入前进行状态检查
     */
    void checkStateLock();
}
