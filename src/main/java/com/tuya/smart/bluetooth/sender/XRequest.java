/*
 * Base unit of work for the send worker: it holds the frames to write, the target service and
 * characteristic, a priority level and whether to write with a response, and it posts results to
 * an XResponse. Subclasses fill in the frames in pack, while the plain constructors set them up
 * front.
 */
package com.tuya.smart.bluetooth.sender;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.ble.utils.ByteUtil;

import java.util.UUID;

public class XRequest {
    private Handler mHandler;

    private UUID serviceUuid;
    private UUID characterUuid;
    private Level level;
    private boolean writeNoRsp;

    public enum Level {
        NORMAL, BLOCK
    }

    private XResponse mResponse;
    private byte[][] mCommand;

    public XRequest() {
        // Callbacks are always posted to the main thread's looper, whichever thread delivers the
        // result.
        mHandler = new Handler(Looper.getMainLooper());
        level = Level.NORMAL;
        writeNoRsp = false;
    }

    public XRequest(byte[][] command, XResponse response) {
        this();
        this.mCommand = command;
        this.mResponse = response;
    }

    public XRequest(byte[] command, XResponse response) {
        // Raw command bytes are split by a length of 20, one piece per frame write.
        this(ByteUtil.splitByteByLength(command, 20), response);
    }

    public void setResponse(XResponse response) {
        mResponse = response;
    }

    public byte[][] getCommand() {
        return mCommand;
    }

    public void setCommand(byte[][] command) {
        this.mCommand = command;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(UUID serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public UUID getCharacterUuid() {
        return characterUuid;
    }

    public void setCharacterUuid(UUID characterUuid) {
        this.characterUuid = characterUuid;
    }

    public boolean isWriteNoRsp() {
        return writeNoRsp;
    }

    public void setWriteNoRsp(boolean writeNoRsp) {
        this.writeNoRsp = writeNoRsp;
    }

    /**
     * Does nothing by default, so requests built with a command keep it; the worker calls this
     * just before writing.
     */
    public void pack(int sn) {

    }

    /**
     * With no response set, the error is silently dropped; deliverSuccess does the same.
     */
    public void deliverError(final Exception e) {
        final XResponse r = mResponse;
        if (r != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    r.onError(e);
                }
            });
        }
    }

    public void deliverSuccess() {
        final XResponse r = mResponse;
        if (r != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    r.onCommandSuccess();
                }
            });
        }
    }
}
