// Stand-in for the camera SDK's listener of a camera's stream (P2P or cloud): its frames and its
// session's state.
package com.tuya.smart.camera.camerasdk.typlayer.callback;

import java.nio.ByteBuffer;

public interface OnP2PCameraListener {
    void receiveFrameDataForMediaCodec(int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf,
                                       boolean isIframe, int codecId);

    void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus);

    void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
                               int nFrameRate, int nIsKeyFrame, long timestamp, long nProgress, long nDuration,
                               Object camera);
}
