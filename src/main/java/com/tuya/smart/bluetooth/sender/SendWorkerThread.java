/*
 * Serialises BLE writes on one background thread: addRequest enqueues, and run takes one request
 * at a time, packs it with a fresh sequence number and writes its frames in order. Each frame
 * waits until deliverFrameResult reports the outcome. Results go to the request's callbacks; a
 * write failure fails only that request, while any other exception fails the whole queue.
 */
package com.tuya.smart.bluetooth.sender;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluetooth.exception.BleConnectionException;
import com.tuya.smart.bluetooth.exception.BleLevelException;
import com.tuya.smart.bluetooth.exception.BleWriteException;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class SendWorkerThread extends Thread {
    private final static String TAG = "tyble_WorkerThread";

    private final BlockingQueue<XRequest> mRequestQueue;
    private XRequest mRequest;
    private IWriter mWriter;

    /**
     * Each frame waits at most 8 seconds (8000 ms) for deliverFrameResult before it counts as
     * failed.
     */
    private static final long TIMEOUT_MILLS = TimeUnit.SECONDS.toMillis(8);
    private boolean isRun = true;

    private boolean isLastCommandSuccess = false;
    private boolean isWriting = false;

    private SnAck snAck = new SnAck();

    public SendWorkerThread(IWriter writer) {
        super("write_worker");
        // Holds at most 40 pending requests; addRequest uses add, which throws
        // IllegalStateException once the queue is full instead of blocking.
        this.mRequestQueue = new ArrayBlockingQueue<>(40);
        this.mWriter = writer;
    }

    @Override
    public void run() {
        while (isRun) {
            try {
                mRequest = null;
                // Blocks until a request arrives; an interrupt from quit here surfaces as
                // InterruptedException and goes to the general catch.
                mRequest = mRequestQueue.take();
                L.d(TAG, "run: request = " + mRequest);
                // Each request is numbered with the next counter value, which is 1 after resetSn.
                mRequest.pack(snAck.getSn());
                mWriter.checkStateLock();//进行发送互斥锁检查
                byte[][] command = mRequest.getCommand();
                boolean isFailure = false;
                // A quit before the last frame is confirmed fails the request.
                for (int i = 0; i < command.length; i++) {
                    boolean result = isRun && writeFrameAndConfirmSuccess(command[i]);
                    if (!result) {
                        isFailure = true;
                        break;
                    }
                }
                if (isFailure) {
                    throw new BleWriteException("ble write failure assume ble connection break");
                }
                mRequest.deliverSuccess();
                mRequest = null;
            } catch (BleWriteException e) {
                L.e(TAG, "run: " + e.getMessage());
                if (mRequest != null) {
                    mRequest.deliverError(e);
                }
            } catch (Exception e) {
                // Any other failure, including an interrupt while idle, is treated as a lost
                // connection, so every queued request is failed as well.
                L.e(TAG, "run2: " + e.getMessage());
                if (mRequest != null) {
                    mRequest.deliverError(e);
                }
                BleConnectionException exception = new BleConnectionException("ble connection break");
                while ((mRequest = mRequestQueue.poll()) != null) {
                    mRequest.deliverError(exception);
                }
            }
        }
    }

    // Waits for deliverFrameResult to interrupt the sleep; a timeout counts as failure
    private boolean writeFrameAndConfirmSuccess(byte[] message) {
        try {
            // isWriting lets deliverFrameResult interrupt only while a frame is in flight. Each
            // frame's result starts false, so a quit() with no result yet reads as failure.
            isLastCommandSuccess = false;
            isWriting = true;
            if (mRequest.isWriteNoRsp()) {
                boolean result = mWriter.writeFrameNoResponse(mRequest.getServiceUuid(), mRequest.getCharacterUuid(), message);
                if (result) {
                    sleep(TIMEOUT_MILLS);
                }
            } else {
                boolean result = mWriter.writeFrame(mRequest.getServiceUuid(), mRequest.getCharacterUuid(), message);
                if (result) {
                    sleep(TIMEOUT_MILLS);
                }
            }
        } catch (InterruptedException e) {
            isWriting = false;
            return isLastCommandSuccess;
        }
        isWriting = false;
        return false;
    }

    /**
     * Called from outside the worker thread when the device reports a frame outcome; a result that
     * arrives while no frame is being written is dropped.
     */
    public void deliverFrameResult(boolean isSuccess) {
        if (isWriting) {
            isLastCommandSuccess = isSuccess;
            interrupt();
        }
    }

    /**
     * Called when the sequence restarts; it also lifts BLOCK mode so ordinary requests are
     * accepted again.
     */
    public void resetSn() {
        snAck.resetSn();
        setLevel(XRequest.Level.NORMAL);
    }

    private XRequest.Level level = XRequest.Level.NORMAL;

    public void setLevel(XRequest.Level level) {
        this.level = level;
    }

    public boolean addRequest(XRequest request) {
        L.i(TAG, "addRequest: request=  " + request);
        // In BLOCK mode only BLOCK requests are accepted, and in NORMAL mode any request is. A
        // rejected request is failed through its callback, and false is returned.
        boolean isLevelAllow = level != XRequest.Level.BLOCK || request.getLevel() == XRequest.Level.BLOCK;
        boolean result = false;
        if (isLevelAllow) {
            result = mRequestQueue.add(request);
        } else {
            request.deliverError(new BleLevelException("request are not allowed to execute"));
            L.e(TAG, "addRequest: request are not allowed " + request);
        }
        return result;
    }

    public void quit() {
        // The interrupt wakes a blocked take or a waiting frame so the loop can see isRun false
        // and exit.
        isRun = false;
        interrupt();
    }

}
